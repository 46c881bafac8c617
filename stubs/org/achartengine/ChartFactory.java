/*
 * Stand-in for the chart library's ChartFactory: no registry serves the library, so this plain
 * replacement only hands the chart's data to GraphicalActivity, which shows it as text.
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static final String DATASET = "dataset";
    public static final String RENDERER = "renderer";

    /** An intent that opens GraphicalActivity with the dataset and the renderer; the stand-in draws no bar type. */
    public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        Intent intent = new Intent(context, GraphicalActivity.class);
        intent.putExtra(DATASET, dataset);
        intent.putExtra(RENDERER, renderer);
        return intent;
    }
}
