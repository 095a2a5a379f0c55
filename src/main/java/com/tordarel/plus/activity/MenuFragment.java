package com.tordarel.plus.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Navigation drawer: builds the menu entries and forwards each tap, by position, to the listener.
 */
@SuppressWarnings("WeakerAccess")
public class MenuFragment extends Fragment {

    private OnMenuItemClickListener menuListener;
    private androidx.appcompat.app.b_2 drawerToggle;
    private AppSettings settings;

    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        drawerToggle = new androidx.appcompat.app.b_2(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void a(View drawerView) {
                super.a(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void b(View drawerView) {
                super.b(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void a(View drawerView, float slideOffset) {
                super.a(drawerView, slideOffset);
                // The toolbar fades as slideOffset grows: at 0 alpha is 1, and at 1 it is 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };

        drawerLayout.a(drawerToggle);

        // Deferred to the DrawerLayout's message queue instead of running inline.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.b();
            }
        });
    }

    public void setMenuListener(OnMenuItemClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * This order defines the positions that MainActivity.handleMenuItem switches on. Inserting or
     * reordering an entry shifts every later action. settings must be assigned before this is
     * called.
     */
    public ArrayList<MenuEntry> buildMenuItems() {
        ArrayList<MenuEntry> menuItems = new ArrayList<>();

        menuItems.add(new MenuEntry("Favorites", com.facebook.R.id.notification_background));
        menuItems.add(new MenuEntry("Search", com.facebook.R.id.scrollView));
        menuItems.add(new MenuEntry("Quiz", com.smartapp.learnkorean.R.id.exo_position));
        menuItems.add(new MenuEntry("Grammars", com.smartapp.learnkorean.R.id.exo_progress));
        menuItems.add(new MenuEntry("Rate To Us", com.facebook.R.id.inline));
        menuItems.add(new MenuEntry("Share App", com.smartapp.learnkorean.R.id.exo_prev));
        menuItems.add(new MenuEntry("Our Apps", com.facebook.R.id.info));
        menuItems.add(new MenuEntry("Romanization", com.facebook.R.id.icon_group));
        menuItems.add(new MenuEntry("Notification", com.smartapp.learnkorean.R.id.one));
        menuItems.add(new MenuEntry("Privacy Policy", com.smartapp.learnkorean.R.id.showCustom));
        menuItems.add(new MenuEntry("More App", com.smartapp.learnkorean.R.id.ifRoom));
        // When present, this entry is last, at position 11.
        if (!settings.isShowConsents()) {
            menuItems.add(new MenuEntry("GDPR Setting", com.smartapp.learnkorean.R.id.showCustom));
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
        // Must come before buildMenuItems, which reads settings.
        settings = new AppSettings(getActivity());
        MenuAdapter adapter = new MenuAdapter(getActivity(), buildMenuItems());
        menuList.setAdapter(adapter);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuList.a(new RecyclerTouchListener(getActivity(), menuList, new RecyclerClickListener() {
            @Override
            public void onTap(View view, int position) {
                // menuListener must be set through setMenuListener before the first tap;
                // MainActivity does this right after setupDrawer.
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
     * Turns raw touches on the list into tap and long-press callbacks, passing the position of the
     * row under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.s {

        private RecyclerClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
            this.listener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes onTouchEvent report true for the up event of a single
                    // tap, and that is what fires onTap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.a(e.getX(), e.getY());
                    // Long presses go to the constructor's clickListener, which is the same object
                    // as listener.
                    if (child != null && clickListener != null) {
                        clickListener.onLongTap(child, recyclerView.e(child));
                    }
                }
            });
        }

        @Override
        public boolean a(RecyclerView rv, MotionEvent e) {
            View child = rv.a(e.getX(), e.getY());

            // Because of short-circuiting, the detector only sees events that land over a row. A
            // gesture that starts between rows is not tracked.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onTap(child, rv.e(child));
            }

            // Returning false never intercepts, so the list keeps scrolling and rows still get
            // their own touches.
            return false;
        }

        @Override
        public void b(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void a(boolean disallowIntercept) {

        }
    }
}
