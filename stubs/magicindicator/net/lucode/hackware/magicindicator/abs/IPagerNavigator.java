// Small stand-in for the MagicIndicator library (not served here), written from the app's callers:
// a tab strip (CommonNavigator) of title views with a line indicator, kept in step with a ViewPager.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
