/*
 * Listener contract for a pager: scroll-state changes, in-progress scroll offsets, and the index
 * of the newly selected page.
 */
package my.com.elnefen.SSMobileUIComponent.fragment;

/**
 * Page changes of the fragment pager.
 */
public interface FragmentHandlerDelegate {
    void fragmentHandlerDidPageScrollStateChanged(int state);
    void fragmentHandlerDidPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void fragmentHandlerDidPageSelected(int position);
}
