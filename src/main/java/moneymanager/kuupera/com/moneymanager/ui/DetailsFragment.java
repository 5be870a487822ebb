/*
 * Shows spending per label as a line chart of recent days, with a color-keyed list of label
 * totals. onActivityCreated binds the views and starts a DetailTasker that is given this fragment.
 * loadData fills the chart and list from label totals and per-label daily series, while noData
 * shows the empty message instead. Both public methods hide the loading view and reveal the
 * container.
 */
package moneymanager.kuupera.com.moneymanager.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import moneymanager.kuupera.com.moneymanager.R;
import moneymanager.kuupera.com.moneymanager.adapter.DetailsAdapter;
import moneymanager.kuupera.com.moneymanager.pojo.DetailItem;
import moneymanager.kuupera.com.moneymanager.pojo.DetailItemSQL;
import moneymanager.kuupera.com.moneymanager.pojo.LineValues;
import moneymanager.kuupera.com.moneymanager.util.DetailTasker;

import org.valtarex.loadingview.LoadingView;

public class DetailsFragment extends Fragment {
    private ViewGroup root;
    private RelativeLayout container;
    private RelativeLayout columnValues;
    private ListView listitems;
    private LineChartData data;
    private LoadingView loader;
    private DetailItem detailItem;
    private TextView nodatatv;
    LineChartView detail_chart;
    /**
     * Ten fixed colors, one per chart line. This count is why loadData caps lines at 10, and each
     * list item carries the same color as its line.
     */
    int colors[] = {Color.rgb(203, 0, 255), Color.rgb(0, 127, 70), Color.rgb(120, 124, 32), Color.rgb(120, 124, 163), Color.rgb(160, 58, 0),
            Color.rgb(0, 19, 127), Color.rgb(109, 19, 127), Color.rgb(109, 217, 127), Color.rgb(215, 104, 0), Color.rgb(64, 64, 64)};

    /**
     * Sorts largest value first: values 5 and 12 come out as 12, 5. Values must be non-null, since
     * they are compared as Double objects.
     */
    public static Comparator<DetailItem> detailItemComparator = new Comparator<DetailItem>() {
        @Override
        public int compare(DetailItem detailItem1, DetailItem detailItem2) {
            Double detailValue1 = detailItem1.getValue();
            Double detailValue2 = detailItem2.getValue();
            return detailValue2.compareTo(detailValue1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.details_fragment, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        container = (RelativeLayout) root.findViewById(R.id.detail_container);
        detail_chart = (LineChartView) root.findViewById(R.id.details_line_chart);
        listitems = (ListView) root.findViewById(R.id.detail_list);
        nodatatv = (TextView) root.findViewById(R.id.noData_tv);
        columnValues = (RelativeLayout) root.findViewById(R.id.details_column_layout);
        loadDataFromSQL();

        loader = (LoadingView) root.findViewById(R.id.details_loader);
    }


    private void loadDataFromSQL() {
        DetailTasker tasker = new DetailTasker(this);
        tasker.execute();
    }


    public void loadData(DetailItemSQL[] detailItemSQLs, ArrayList<LineValues> lineItems) {
        // The day of the month limits how many past days can be plotted.
        int days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        data = new LineChartData();
        List<Line> lines = new ArrayList<Line>();
        ArrayList<DetailItem> items = new ArrayList<DetailItem>();
        // At most 10 lines. lineItems must hold at least this many entries, each with pointCount
        // values.
        int lineCount = (detailItemSQLs.length < 10) ? detailItemSQLs.length : 10;

        // Up to seven points per line, one fewer than the day of the month early on: day 3 gives 2
        // points, day 20 gives 7, and day 1 gives none, leaving the lines empty.
        int pointCount = (days < 7) ? (days-1) : 7;

        // Line i1 and list item i1 come from the same index, so detailItemSQLs and lineItems must
        // list the labels in the same order.
        for (int i1 = 0; i1 < lineCount; i1++) {
            detailItem = new DetailItem();
            List<PointValue> values = new ArrayList<PointValue>();
            for (int i = 0; i < pointCount; i++) {
                // x is the point's index from 0 to pointCount-1; y is that label's value for the
                // matching day.
                values.add(new PointValue(i, lineItems.get(i1).getLineValues().get(i)));
            }
            Line line = new Line();

            line.setValues(values);
            line.setColor(colors[i1]);
            detailItem.setLabel(detailItemSQLs[i1].getLabel());
            detailItem.setLine(colors[i1]);
            detailItem.setValue(detailItemSQLs[i1].getValue());
            items.add(detailItem);
            lines.add(line);

        }
        // Sorting happens after colors are assigned, so reordering the list keeps each label tied
        // to its line color.
        Collections.sort(items, detailItemComparator);

        listitems.setAdapter(new DetailsAdapter(getActivity().getApplicationContext(), 0, 0, items));
        data.setLines(lines);
        loader.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        detail_chart.setVisibility(View.VISIBLE);
        columnValues.setVisibility(View.VISIBLE);
        detail_chart.setLineChartData(data);

    }

    /**
     * The chart and list are hidden and the message shown inside the container.
     */
    public void noData() {
        loader.setVisibility(View.GONE);
        detail_chart.setVisibility(View.GONE);
        listitems.setVisibility(View.GONE);
        nodatatv.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);

    }


}
