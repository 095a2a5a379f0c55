/*
 * Supplies the navigation drawer: a RecyclerView of menu entries and the toggle that ties the
 * drawer to the toolbar. The host activity calls setupDrawer and setMenuListener; onCreateView
 * creates AppSettings, builds the entries and installs RecyclerTouchListener. That listener turns
 * single taps into onMenuItemClick calls carrying the row's adapter position. The order of entries
 * from buildMenuItems is the contract with the host, which maps each position to an action.
 */
package com.tordarel.plus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lessons.adapter.MenuAdapter;
import app.lessons.data.AppSettings;
import app.lessons.model.MenuEntry;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class MenuFragment extends Fragment {

    /**
     * Set by the host through setMenuListener and called on every tap, so it must be set before
     * the first tap reaches onTap.
     */
    private OnMenuItemClickListener menuListener;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned in onCreateView just before buildMenuItems reads it, so buildMenuItems needs
     * onCreateView to have reached that point first.
     */
    private AppSettings settings;

    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // The drawer_open and drawer_close strings are the accessibility descriptions the toggle
        // uses for the two states.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the host's options menu each time the drawer opens, and again below
                // when it closes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 (closed) to 1 (open), so the toolbar fades from full
                // opacity down to half; at 0.5 the alpha is 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        // Registering the toggle as a drawer listener is what makes the three overrides above run.
        drawerLayout.addDrawerListener(drawerToggle);

        // syncState is posted so that it runs after the drawer's pending layout, letting the
        // toggle icon match the drawer's actual state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public void setMenuListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }

    public ArrayList<MenuEntry> buildMenuItems() {
        ArrayList<MenuEntry> menuItems = new ArrayList<>();

        menuItems.add(new MenuEntry("Favorites", R.drawable.ic_menu_favorites));
        menuItems.add(new MenuEntry("Search", R.drawable.ic_menu_search));
        menuItems.add(new MenuEntry("Quiz", R.drawable.ic_menu_quiz));
        menuItems.add(new MenuEntry("Grammars", R.drawable.ic_menu_grammar));
        menuItems.add(new MenuEntry("Rate To Us", R.drawable.ic_menu_rate));
        menuItems.add(new MenuEntry("Share App", R.drawable.ic_menu_share));
        menuItems.add(new MenuEntry("Our Apps", R.drawable.ic_menu_apps));
        menuItems.add(new MenuEntry("Romanization", R.drawable.ic_menu_roman));
        menuItems.add(new MenuEntry("Notification", R.drawable.ic_menu_notification));
        menuItems.add(new MenuEntry("Privacy Policy", R.drawable.ic_menu_policy));
        menuItems.add(new MenuEntry("More App", R.drawable.ic_menu_more));
        // The GDPR entry, when present, is last at position 11; it appears only while consents are
        // not flagged to show.
        if (!settings.isShowConsents()) {
            menuItems.add(new MenuEntry("GDPR Setting", R.drawable.ic_menu_policy));
        }
        return menuItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.menu_screen, container, false);
        final RecyclerView menuList = rootView.findViewById(R.id.drawerList);
        // Must precede buildMenuItems on the next line, which reads settings.
        settings = new AppSettings(getActivity());
        MenuAdapter adapter = new MenuAdapter(getActivity(), buildMenuItems());
        menuList.setAdapter(adapter);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only single taps are forwarded to the host; long taps reach an empty handler.
        menuList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), menuList, new RecyclerClickListener() {
            @Override
            public void onTap(View view, int position) {
                menuListener.onMenuItemClick(view, position);
            }

            @Override
            public void onLongTap(View view, int position) {

            }
        }));
        return rootView;
    }


    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v, int position);
    }

    public interface RecyclerClickListener {
        void onTap(View view, int position);

        void onLongTap(View view, int position);
    }

    /**
     * Turns raw touch events on the list into tap and long-tap callbacks by running every event
     * through a GestureDetector while never intercepting the gesture.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private RecyclerClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
            this.listener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event that ends a single tap, which is how onInterceptTouchEvent recognises
                    // a tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row under the press point is looked up at the moment the long press
                    // fires.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongTap(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // Each event passes through the gesture detector, but only the up event of a single
            // tap over a row returns true; the position is that of the row under the up event.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onTap(child, rv.getChildAdapterPosition(child));
            }

            // Always returns false, so the RecyclerView keeps handling every event itself and
            // scrolling is unaffected.
            return false;
        }

        /**
         * Left empty because it is only called for gestures that onInterceptTouchEvent claimed,
         * and it never claims any.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
