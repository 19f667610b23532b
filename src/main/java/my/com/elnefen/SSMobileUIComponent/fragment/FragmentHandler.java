/*
 * Drives one ViewPager through a single shared instance. The static entry points fetch a singleton
 * that is created on first use. setupPager binds the pager found by resource id to an adapter over
 * the given fragments, and reads and writes of the current page go to whichever pager was bound
 * last. Page-change events are passed to a delegate set through setDelegate, which may be set
 * before or after the pager; with no delegate they are dropped. When the activity that owns the
 * bound pager is destroyed, the pager and adapter references are cleared, so later page calls do
 * nothing or return 0.
 */
package my.com.elnefen.SSMobileUIComponent.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Vector;

import org.junit.Assert;

final public class FragmentHandler {

    /**
     * Serves fragments by position from the list it was given, which is held by reference. The
     * page count is fixed at construction, so fragments added to the list later are not paged.
     */
    private final static class FragmentHandlerPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private int count;

        public FragmentHandlerPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, int numberOfPage) {
            super(fragmentManager);
            this.fragments = fragmentList;
            this.count = numberOfPage;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position is expected in 0..count-1; a position past the end of the list throws from
            // List.get.
            return this.fragments.get(position);
        }

    }

   //Public method

    public static final void createFragmentHandlerPager(FragmentActivity fragmentActivity, int resId, List<Fragment> fragmentList){
        // Each call rebinds the shared instance to a new pager and replaces any earlier one; the
        // earlier pager keeps its own adapter and listener.
        FragmentHandler fragmentHandler = FragmentHandler.getInstance();

        fragmentHandler.setupPager(fragmentActivity, resId, fragmentList);
    }

    public static final int getFragmentHandlerCurrentItem(){
        // Returns 0 both when no pager is bound and when the first page is showing.
        return FragmentHandler.getInstance().getCurrentPage();
    }

    public static final void setFragmentHandlerCurrentItem(int item){
        FragmentHandler.getInstance().setCurrentPage(item);
    }

   //Private method

    /**
     * Enforced singleton pattern.
     * FragmentHandler component APIs shall never encourage creating instances of itself.
     */
    private FragmentHandler() {
        // Enforce ONE and only ONE FragmentHandler instance.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    private int getCurrentPage(){
        if(viewPager != null){
            return viewPager.getCurrentItem();
        }
        return 0;
    }

    private void setCurrentPage(int currentPage){
        // Ignored when no pager is bound, as before setup or after the owning activity is
        // destroyed.
        if(viewPager != null){
            viewPager.setCurrentItem(currentPage);
        }
    }


    private void setupPager(FragmentActivity fragmentActivity, int resId, List<Fragment> fragmentList){
        pagerAdapter = new FragmentHandlerPagerAdapter(
                fragmentActivity.getSupportFragmentManager(),
                fragmentList,
                fragmentList.size());
        // The id must resolve to a ViewPager in the activity's current layout; a null result fails
        // at setAdapter and a different view type fails at the cast.
        viewPager = (ViewPager) fragmentActivity.findViewById(resId);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setId(resId);
        // Each callback reads delegate when the event fires, so a delegate set after setup still
        // receives events.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if(delegate != null){
                    delegate.fragmentHandlerDidPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(delegate != null){
                    delegate.fragmentHandlerDidPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if(delegate != null){
                    delegate.fragmentHandlerDidPageSelected(position);
                }
            }
        });
        // Captured so the destroy handler clears state only if this pager is still the bound one;
        // otherwise a later setup on another activity would be wiped when this activity is
        // destroyed.
        final ViewPager boundPager = viewPager;
        fragmentActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Removing itself stops the activity's lifecycle from holding this observer
                    // past destruction.
                    source.getLifecycle().removeObserver(this);
                    if (viewPager == boundPager) {
                        viewPager = null;
                        pagerAdapter = null;
                    }
                }
            }
        });
    }

    private void setFragments(List<Fragment> fragmentList){
        // Copies into a fresh Vector; a null argument yields an empty list rather than null.
        this.fragments = new Vector<>();
        if(fragmentList != null){
            for (int fragmentIndex = 0; fragmentIndex < fragmentList.size(); fragmentIndex++){
                this.fragments.add(fragmentList.get(fragmentIndex));
            }
        }
    }

    private ViewPager viewPager = null;
    private FragmentHandlerPagerAdapter pagerAdapter = null;
    private FragmentHandlerDelegate delegate = null;
    private List<Fragment> fragments = null;

    // Class instance.
    private static FragmentHandler instance;
    private static FragmentHandler getInstance(){
        if (instance == null) {
            instance = new FragmentHandler();
        }

        return instance;
    }

    /**
     * Replaces any earlier delegate; passing null stops event forwarding.
     */
    public static void setDelegate(FragmentHandlerDelegate fragmentHandlerDelegate){
        FragmentHandler fragmentHandler = FragmentHandler.getInstance();

        fragmentHandler.delegate = fragmentHandlerDelegate;
    }
}
