/*
 * Stand-in for the chart library's BarChart: only the bar type that callers pass.
 */
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT
    }
}
