/*
 * Stand-in for the chart library's XYMultipleSeriesRenderer: it keeps the chart title, which the
 * stand-in GraphicalActivity shows; axis and zoom settings are taken and not used.
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class XYMultipleSeriesRenderer implements Serializable {

    private String chartTitle = "";

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setXLabels(int xLabels) {
    }

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void addXTextLabel(double x, String text) {
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
    }
}
