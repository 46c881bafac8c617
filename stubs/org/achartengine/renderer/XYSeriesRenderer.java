/*
 * Stand-in for the chart library's XYSeriesRenderer: the stand-in draws nothing, so a series'
 * look is taken and not used.
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class XYSeriesRenderer implements Serializable {

    public void setColor(int color) {
    }

    public void setFillPoints(boolean fill) {
    }

    public void setLineWidth(float lineWidth) {
    }
}
