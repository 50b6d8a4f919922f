/*
 * Groups the visual settings of one app theme: colors, images and bar style are kept as strings,
 * while sizes, the row height, the border radius and the theme id are nullable Integers. All
 * fields are public, and @Parcel lets the Parceler library generate the code that copies them into
 * and out of an Android Parcel.
 */
package com.telvenia.radio.model;

import org.parceler.Parcel;

@Parcel
public class Theme {

    public String BackgroundColor;
    public String BackgroundImage;
    public String BottomBarBackgroundColor;
    public String ChartIconDownColor;
    public String ChartIconUpColor;
    public String ChartIconStableColor;
    public String ChartPositionBackgroundImage;
    public String HeaderBackgroundColor;
    public String HeaderTextColor;
    public Integer MobileAppThemeId;
    public String HomeTextViewColor;
    public String NavigationButtonColor;
    public String NavigationImage;
    public String NavigationBackgroundColor;
    public String SocialBarBackgroundColor;
    public String ListViewDividerColor;
    public Integer ListViewImageSize;
    public String ListViewImageBorder;
    public Integer ListViewImageBorderRadius;
    public String ListViewTextColor1;
    public String ListViewTextColor2;
    public String ListViewTextColor3;
    public Integer ListViewRowHeight;
    public String PlayerTintColor;
    public String StatusBarStyle;
    public String PlanningOverlayBackgroundColor;
    public String PlanningOverlayTextColor;
}
