/*
 * Names slots in attribute-id arrays used by styleable views and preferences. Each int constant
 * named Prefix_attr is a zero-based index into the int[] field named Prefix, and every array lists
 * its ids in ascending numeric order. In the Android API, an array is passed to
 * obtainStyledAttributes and the matching index constants pick values out of the returned
 * TypedArray. Indices belong to one array only: the id 0x7f01002f is slot 0 of
 * CirclePageTabIndicator but slot 7 of PageTabControl. The class has no methods, so correct use
 * depends entirely on pairing each constant with its own array.
 */
package com.drarino.max;

/**
 * Final, with only static members, so it is never subclassed and its fields are read through the
 * class name. The int index fields are compile-time constants, which Java inlines into calling
 * code, so a changed value reaches a caller only when that caller is recompiled.
 */
public final class R$styleable {
    /**
     * Indices 0 to 3 cover all four slots of CirclePageTabIndicator. indicatorColor at 0 reads
     * 0x7f01002f, the same id that PageTabControl_indicatorColor reaches through slot 7.
     */
    public static final int CirclePageTabIndicator_indicatorColor = 0x00000000;
    public static final int CirclePageTabIndicator_otherColor = 0x00000001;
    public static final int CirclePageTabIndicator_lineWidth = 0x00000002;
    public static final int CirclePageTabIndicator_indicatorRadius = 0x00000003;
    /**
     * The three ExpandablePageTabControl constants are not declared in slot order. expandable is
     * 0, remainderRatio is 1 and maxOnScreenTabs is 2, which matches the three-entry array.
     */
    public static final int ExpandablePageTabControl_remainderRatio = 0x00000001;
    public static final int ExpandablePageTabControl_expandable = 0x00000000;
    public static final int ExpandablePageTabControl_maxOnScreenTabs = 0x00000002;
    /**
     * Index 0 is the only slot of the one-entry ToggleRelativeLayout array.
     */
    public static final int ToggleRelativeLayout_clickDelegate = 0x00000000;
    /**
     * Reads the single id in v2_savings_states, 0x7f01003b.
     */
    public static final int v2_savings_states_state_savings_paused = 0x00000000;
    /**
     * The five SwitchPreference indices run 0 to 4 in declaration order and cover every slot of
     * its five-entry array.
     */
    public static final int SwitchPreference_summaryOn = 0x00000000;
    public static final int SwitchPreference_summaryOff = 0x00000001;
    public static final int SwitchPreference_switchTextOn = 0x00000002;
    public static final int SwitchPreference_switchTextOff = 0x00000003;
    public static final int SwitchPreference_disableDependentsState = 0x00000004;
    /**
     * Spinner has one slot, so 0 is the only valid index.
     */
    public static final int Spinner_drawable = 0x00000000;
    /**
     * The two drarino_section indices, 0 and 1, select 0x7f01000f and 0x7f010010.
     */
    public static final int drarino_section_line_thickness = 0x00000000;
    public static final int drarino_section_separator_color = 0x00000001;
    /**
     * PageTabControl indices are declared out of order, but together they fill 0 to 15 once each,
     * matching the sixteen-entry array. The highest, separatorLinePadding at 15, reads the last
     * id, 0x7f010037.
     */
    public static final int PageTabControl_tabWidth = 0x0000000b;
    public static final int PageTabControl_indicatorColor = 0x00000007;
    public static final int PageTabControl_tabBackgroundColor = 0x00000005;
    public static final int PageTabControl_imageHeight = 0x0000000e;
    public static final int PageTabControl_indicatorHeight = 0x0000000c;
    public static final int PageTabControl_bottomLineHeight = 0x0000000d;
    /**
     * Slots 0 to 3 of PageTabControl hold the same four ids as slots 0 to 3 of Android. As a
     * result, textSize, typeface, textStyle and textColor have the same index values in both
     * arrays.
     */
    public static final int PageTabControl_android_textColor = 0x00000003;
    public static final int PageTabControl_android_fontFamily = 0x00000004;
    public static final int PageTabControl_bottomLineColor = 0x00000008;
    public static final int PageTabControl_separatorLinePadding = 0x0000000f;
    public static final int PageTabControl_tabFadingColor = 0x00000006;
    public static final int PageTabControl_android_textSize = 0x00000000;
    public static final int PageTabControl_separatorColor = 0x0000000a;
    public static final int PageTabControl_bottomLineShadow = 0x00000009;
    public static final int PageTabControl_android_textStyle = 0x00000002;
    public static final int PageTabControl_android_typeface = 0x00000001;
    /**
     * The seven Android indices fill 0 to 6 once each. textColorLink at 6 reads the last id,
     * 0x0101009b.
     */
    public static final int Android_android_textStyle = 0x00000002;
    public static final int Android_android_textSize = 0x00000000;
    public static final int Android_android_textColor = 0x00000003;
    public static final int Android_android_typeface = 0x00000001;
    public static final int Android_android_textColorHint = 0x00000005;
    public static final int Android_android_textColorHighlight = 0x00000004;
    public static final int Android_android_textColorLink = 0x00000006;
    /**
     * Valid indices run 0 to 5 for the six-entry drarino_colorable_progressbar array.
     */
    public static final int drarino_colorable_progressbar_shape = 0x00000000;
    /**
     * Worked lookup: startColor is index 2, so it reads 0x7f01001f from
     * drarino_colorable_progressbar.
     */
    public static final int drarino_colorable_progressbar_startColor = 0x00000002;
    public static final int drarino_colorable_progressbar_bgColor = 0x00000004;
    public static final int drarino_colorable_progressbar_endColor = 0x00000003;
    public static final int drarino_colorable_progressbar_ringWidth = 0x00000001;
    public static final int drarino_colorable_progressbar_fgColor = 0x00000005;
    /**
     * Valid indices run 0 to 7 for the eight-entry drarino_flow_chart array, and axesSize is slot
     * 0.
     */
    public static final int drarino_flow_chart_yLabelAreaWidth = 0x00000006;
    /**
     * Worked lookup: yLabelPadding is index 5, which reads 0x7f010028 from drarino_flow_chart.
     */
    public static final int drarino_flow_chart_yLabelPadding = 0x00000005;
    public static final int drarino_flow_chart_xLabelAreaHeight = 0x00000007;
    public static final int drarino_flow_chart_gridColor = 0x00000001;
    public static final int drarino_flow_chart_axesColor = 0x00000002;
    public static final int drarino_flow_chart_yLabelTextSize = 0x00000004;
    public static final int drarino_flow_chart_axesSize = 0x00000000;
    public static final int drarino_flow_chart_yLabelTextColor = 0x00000003;
    /**
     * SwitchBackportTheme has two slots. switchStyle is 0, and switchPreferenceStyle, declared
     * further down, is 1.
     */
    public static final int SwitchBackportTheme_switchStyle = 0x00000000;
    /**
     * Indexes the one-entry drarino_flow_chart_fragment_arguments array, not drarino_flow_chart,
     * even though the two share a prefix.
     */
    public static final int drarino_flow_chart_fragment_arguments_monthOffset = 0x00000000;
    /**
     * Indexes the one-entry drarino_flow_chart_bar array. Slot 0 there reads 0x7f01002b, which is
     * unrelated to slot 0 of drarino_flow_chart.
     */
    public static final int drarino_flow_chart_bar_background = 0x00000000;
    /**
     * ImageBanner has one slot, holding id 0x7f010012.
     */
    public static final int ImageBanner_bannerType = 0x00000000;
    /**
     * The eight Switch indices fill 0 to 7 once each, though they are declared out of order. thumb
     * at 0 reads 0x7f010005, and switchPadding at 7 reads 0x7f01000c.
     */
    public static final int Switch_thumbTextPadding = 0x00000004;
    public static final int Switch_switchMinWidth = 0x00000006;
    public static final int Switch_textOff = 0x00000003;
    public static final int Switch_textOn = 0x00000002;
    public static final int Switch_switchPadding = 0x00000007;
    public static final int Switch_switchTextAppearance = 0x00000005;
    public static final int Switch_thumb = 0x00000000;
    public static final int Switch_track = 0x00000001;
    /**
     * Slot 1 of SwitchBackportTheme, which reads 0x7f01000e.
     */
    public static final int SwitchBackportTheme_switchPreferenceStyle = 0x00000001;
    /**
     * onSrc reads slot 0 of ToggleImageButton and offSrc reads slot 1.
     */
    public static final int ToggleImageButton_onSrc = 0x00000000;
    public static final int ToggleImageButton_offSrc = 0x00000001;
    /**
     * listHeader is slot 0 and listFooter is slot 1 of the two-entry ListViewEx array.
     */
    public static final int ListViewEx_listHeader = 0x00000000;
    public static final int ListViewEx_listFooter = 0x00000001;
    /**
     * RadioListView indices run 0 to 4 in declaration order across its five-entry array.
     */
    public static final int RadioListView_itemView = 0x00000000;
    public static final int RadioListView_titleViewId = 0x00000001;
    public static final int RadioListView_indicatorId = 0x00000002;
    public static final int RadioListView_selectedIcon = 0x00000003;
    public static final int RadioListView_unselectedIcon = 0x00000004;
    /**
     * The HorizontalListView constants are listed by name, not by index. Their values range from 0
     * to 69 for the seventy-entry array.
     */
    public static final int HorizontalListView_android_alpha = 0x00000033;
    public static final int HorizontalListView_android_background = 0x0000000d;
    public static final int HorizontalListView_android_choiceMode = 0x00000025;
    public static final int HorizontalListView_android_clickable = 0x0000001e;
    public static final int HorizontalListView_android_contentDescription = 0x0000002d;
    public static final int HorizontalListView_android_drawSelectorOnTop = 0x00000024;
    public static final int HorizontalListView_android_drawingCacheQuality = 0x00000021;
    public static final int HorizontalListView_android_duplicateParentState = 0x00000022;
    public static final int HorizontalListView_android_fadeScrollbars = 0x00000030;
    public static final int HorizontalListView_android_fadingEdge = 0x00000018;
    public static final int HorizontalListView_android_fadingEdgeLength = 0x00000019;
    public static final int HorizontalListView_android_filterTouchesWhenObscured = 0x00000032;
    public static final int HorizontalListView_android_fitsSystemWindows = 0x00000016;
    public static final int HorizontalListView_android_focusable = 0x00000013;
    public static final int HorizontalListView_android_focusableInTouchMode = 0x00000014;
    public static final int HorizontalListView_android_hapticFeedbackEnabled = 0x0000002b;
    public static final int HorizontalListView_android_id = 0x00000009;
    public static final int HorizontalListView_android_isScrollContainer = 0x0000002a;
    public static final int HorizontalListView_android_keepScreenOn = 0x00000029;
    public static final int HorizontalListView_android_layerType = 0x0000003f;
    public static final int HorizontalListView_android_layoutDirection = 0x00000043;
    public static final int HorizontalListView_android_listSelector = 0x00000023;
    public static final int HorizontalListView_android_longClickable = 0x0000001f;
    public static final int HorizontalListView_android_minHeight = 0x00000027;
    public static final int HorizontalListView_android_minWidth = 0x00000026;
    public static final int HorizontalListView_android_nextFocusDown = 0x0000001d;
    public static final int HorizontalListView_android_nextFocusForward = 0x0000003e;
    public static final int HorizontalListView_android_nextFocusLeft = 0x0000001a;
    public static final int HorizontalListView_android_nextFocusRight = 0x0000001b;
    public static final int HorizontalListView_android_nextFocusUp = 0x0000001c;
    public static final int HorizontalListView_android_onClick = 0x0000002c;
    /**
     * Worked lookup: orientation is index 8, the first id in the array's third row, 0x010100c4.
     */
    public static final int HorizontalListView_android_orientation = 0x00000008;
    public static final int HorizontalListView_android_overScrollMode = 0x00000031;
    public static final int HorizontalListView_android_padding = 0x0000000e;
    public static final int HorizontalListView_android_paddingBottom = 0x00000012;
    /**
     * paddingEnd at 69 is the last slot, and paddingStart sits just before it at 68.
     */
    public static final int HorizontalListView_android_paddingEnd = 0x00000045;
    public static final int HorizontalListView_android_paddingLeft = 0x0000000f;
    public static final int HorizontalListView_android_paddingRight = 0x00000011;
    public static final int HorizontalListView_android_paddingStart = 0x00000044;
    public static final int HorizontalListView_android_paddingTop = 0x00000010;
    public static final int HorizontalListView_android_requiresFadingEdge = 0x00000040;
    public static final int HorizontalListView_android_rotation = 0x0000003a;
    public static final int HorizontalListView_android_rotationX = 0x0000003b;
    public static final int HorizontalListView_android_rotationY = 0x0000003c;
    public static final int HorizontalListView_android_saveEnabled = 0x00000020;
    public static final int HorizontalListView_android_scaleX = 0x00000038;
    public static final int HorizontalListView_android_scaleY = 0x00000039;
    public static final int HorizontalListView_android_scrollX = 0x0000000b;
    public static final int HorizontalListView_android_scrollY = 0x0000000c;
    public static final int HorizontalListView_android_scrollbarAlwaysDrawHorizontalTrack = 0x00000005;
    public static final int HorizontalListView_android_scrollbarAlwaysDrawVerticalTrack = 0x00000006;
    public static final int HorizontalListView_android_scrollbarDefaultDelayBeforeFade = 0x0000002f;
    public static final int HorizontalListView_android_scrollbarFadeDuration = 0x0000002e;
    /**
     * Index 0, the lowest slot, reads 0x01010063.
     */
    public static final int HorizontalListView_android_scrollbarSize = 0x00000000;
    public static final int HorizontalListView_android_scrollbarStyle = 0x00000007;
    public static final int HorizontalListView_android_scrollbarThumbHorizontal = 0x00000001;
    public static final int HorizontalListView_android_scrollbarThumbVertical = 0x00000002;
    public static final int HorizontalListView_android_scrollbarTrackHorizontal = 0x00000003;
    public static final int HorizontalListView_android_scrollbarTrackVertical = 0x00000004;
    public static final int HorizontalListView_android_scrollbars = 0x00000017;
    public static final int HorizontalListView_android_soundEffectsEnabled = 0x00000028;
    public static final int HorizontalListView_android_tag = 0x0000000a;
    public static final int HorizontalListView_android_textAlignment = 0x00000042;
    public static final int HorizontalListView_android_textDirection = 0x00000041;
    public static final int HorizontalListView_android_transformPivotX = 0x00000034;
    public static final int HorizontalListView_android_transformPivotY = 0x00000035;
    public static final int HorizontalListView_android_translationX = 0x00000036;
    public static final int HorizontalListView_android_translationY = 0x00000037;
    public static final int HorizontalListView_android_verticalScrollbarPosition = 0x0000003d;
    public static final int HorizontalListView_android_visibility = 0x00000015;
    /**
     * Seven consecutive ids in ascending order, read with the Android_ constants above.
     */
    public static final int[] Android = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098,
        0x01010099, 0x0101009a, 0x0101009b
    };
    /**
     * Four ids. The first also appears at slot 7 of PageTabControl.
     */
    public static final int[] CirclePageTabIndicator = {
        0x7f01002f, 0x7f010038, 0x7f010039, 0x7f01003a
    };
    /**
     * Three consecutive ids, read with the ExpandablePageTabControl_ constants.
     */
    public static final int[] ExpandablePageTabControl = {
        0x7f01001a, 0x7f01001b, 0x7f01001c
    };
    /**
     * Seventy ids in ascending order, whose positions the HorizontalListView_ constants give.
     * Inserting or removing an id here shifts every later index.
     */
    public static final int[] HorizontalListView = {
        0x01010063, 0x01010064, 0x01010065, 0x01010066,
        0x01010067, 0x01010068, 0x01010069, 0x0101007f,
        0x010100c4, 0x010100d0, 0x010100d1, 0x010100d2,
        0x010100d3, 0x010100d4, 0x010100d5, 0x010100d6,
        0x010100d7, 0x010100d8, 0x010100d9, 0x010100da,
        0x010100db, 0x010100dc, 0x010100dd, 0x010100de,
        0x010100df, 0x010100e0, 0x010100e1, 0x010100e2,
        0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6,
        0x010100e7, 0x010100e8, 0x010100e9, 0x010100fb,
        0x010100fc, 0x0101012b, 0x0101013f, 0x01010140,
        0x01010215, 0x01010216, 0x0101024e, 0x0101025e,
        0x0101026f, 0x01010273, 0x010102a8, 0x010102a9,
        0x010102aa, 0x010102c1, 0x010102c4, 0x0101031f,
        0x01010320, 0x01010321, 0x01010322, 0x01010323,
        0x01010324, 0x01010325, 0x01010326, 0x01010327,
        0x01010328, 0x01010334, 0x0101033c, 0x01010354,
        0x010103a5, 0x010103b0, 0x010103b1, 0x010103b2,
        0x010103b3, 0x010103b4
    };
    /**
     * One-entry array, read with ImageBanner_bannerType.
     */
    public static final int[] ImageBanner = {
        0x7f010012
    };
    /**
     * Two consecutive ids, for ListViewEx_listHeader and ListViewEx_listFooter.
     */
    public static final int[] ListViewEx = {
        0x7f010013, 0x7f010014
    };
    /**
     * Sixteen ids. The first four repeat the start of Android and the rest follow in ascending
     * order, all read with the PageTabControl_ constants.
     */
    public static final int[] PageTabControl = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098,
        0x010103ac, 0x7f01002d, 0x7f01002e, 0x7f01002f,
        0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
        0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
    };
    /**
     * Five consecutive ids, read with the RadioListView_ constants.
     */
    public static final int[] RadioListView = {
        0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
        0x7f010019
    };
    /**
     * Single-slot array, read with Spinner_drawable.
     */
    public static final int[] Spinner = {
        0x7f010011
    };
    /**
     * Eight consecutive ids from 0x7f010005 to 0x7f01000c, read with the Switch_ constants.
     */
    public static final int[] Switch = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
    };
    /**
     * Two ids, for switchStyle and switchPreferenceStyle.
     */
    public static final int[] SwitchBackportTheme = {
        0x7f01000d, 0x7f01000e
    };
    /**
     * Five consecutive ids starting at 0x7f010000, matching the five SwitchPreference_ indices.
     */
    public static final int[] SwitchPreference = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004
    };
    /**
     * Two ids, for onSrc and offSrc.
     */
    public static final int[] ToggleImageButton = {
        0x7f01003c, 0x7f01003d
    };
    /**
     * Single-slot array, read with ToggleRelativeLayout_clickDelegate.
     */
    public static final int[] ToggleRelativeLayout = {
        0x7f01003e
    };
    /**
     * Six consecutive ids, read with the drarino_colorable_progressbar_ constants.
     */
    public static final int[] drarino_colorable_progressbar = {
        0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
        0x7f010021, 0x7f010022
    };
    /**
     * Eight consecutive ids from 0x7f010023 to 0x7f01002a, read with the drarino_flow_chart_
     * constants.
     */
    public static final int[] drarino_flow_chart = {
        0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
        0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
    };
    /**
     * Single-slot array, read with drarino_flow_chart_bar_background.
     */
    public static final int[] drarino_flow_chart_bar = {
        0x7f01002b
    };
    /**
     * Single-slot array, read with drarino_flow_chart_fragment_arguments_monthOffset.
     */
    public static final int[] drarino_flow_chart_fragment_arguments = {
        0x7f01002c
    };
    /**
     * Two ids, for line thickness and separator color.
     */
    public static final int[] drarino_section = {
        0x7f01000f, 0x7f010010
    };
    /**
     * Single-slot array, read with v2_savings_states_state_savings_paused.
     */
    public static final int[] v2_savings_states = {
        0x7f01003b
    };
}
