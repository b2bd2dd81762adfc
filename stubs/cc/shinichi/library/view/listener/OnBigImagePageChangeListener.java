// Stand-in for BigImageViewPager (com.github.SherlockGougou:BigImageViewPager, JitPack only, not
// served): told of the viewer's page changes. Like the library's, it is an adapter class: each
// method does nothing until a subclass overrides the ones it needs.
package cc.shinichi.library.view.listener;

public abstract class OnBigImagePageChangeListener {
    public void onPageSelected(int position) {
        // Not every listener follows page selection; override to do so.
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Not every listener follows scrolling; override to do so.
    }

    public void onPageScrollStateChanged(int state) {
        // Not every listener follows the scroll state; override to do so.
    }
}
