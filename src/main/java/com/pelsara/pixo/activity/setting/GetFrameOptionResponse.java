package com.pelsara.pixo.activity.setting;

import java.util.List;

/**
 * Reply of GetFrameOption: the display modes (layouts) and the display filters a frame offers.
 */
public class GetFrameOptionResponse {

    private List<DisplayFiltersBean> displayMode;
    private List<DisplayFiltersBean> displayFilters;

    public List<DisplayFiltersBean> getDisplayMode() {
        return displayMode;
    }

    public List<DisplayFiltersBean> getDisplayFilters() {
        return displayFilters;
    }

    /**
     * One option: the name shown and the value sent to the frame.
     */
    public static class DisplayFiltersBean {

        private String name;
        private String value;
        /** Id of the picture that shows this option. */
        private String thumbnail;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}
