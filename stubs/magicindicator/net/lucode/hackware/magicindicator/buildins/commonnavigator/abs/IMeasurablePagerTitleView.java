// Small stand-in for the MagicIndicator library (not served here), written from the app's callers:
// a tab strip (CommonNavigator) of title views with a line indicator, kept in step with a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title view that tells where its content (the text) lies inside it. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
