/*
 * Shows one standard's details from string extras of the starting intent and charts how much of
 * the total std_sum each of four parts takes. Clicking any of the four chart icons resets every
 * icon and highlights itself. It then sets the percentage text, clears the DecoView back to a grey
 * full ring and adds a red arc sized by its part against the total. The Nazari part is selected
 * when the screen opens. The download icon hands a PDF address built from the id extra to whatever
 * app handles ACTION_VIEW.
 */
package ixvizo.ir.tvtostandards.Activities.SingleStd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;

import ixvizo.ir.tvtostandards.tvtostandards.R;
import ixvizo.ir.tvtostandards.utils.FontUtil;
import ixvizo.ir.tvtostandards.utils.ClickEffectUtils;

public class SingleActivity extends AppCompatActivity {


    /**
     * The four chart icons are fields rather than locals because setAllChartImageToDefault resets
     * all of them from any click handler.
     */
    private ImageView ivAmali;
    private ImageView ivNazari;
    private ImageView ivKarvarzi;
    private ImageView ivProject;
    /**
     * Colour of the arc drawn for the selected part; the background ring uses a fixed grey
     * instead.
     */
    private int Color_TrackBar = Color.parseColor("#FFfd1515");
    /**
     * Shared by the click handlers and prepareBackgroundPie, which clears and redraws it on every
     * selection.
     */
    private DecoView dynamicArcView;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("استاندارد");

        final ImageView ivDownload = (ImageView) findViewById(R.id.ivDownload);
        ClickEffectUtils.MakeFastEffectBG(ivDownload, this, new ClickEffectUtils.IClick() {
            @Override
            public void Clicked(View v) {
                // The id extra falls back to 0 when absent, and that number becomes the PDF file
                // name in the address.
                String url = "http://downloads.example/uploads/standards/single/" + getIntent().getIntExtra("id", 0) + ".pdf";
                // ACTION_VIEW with an http Uri lets a browser or other installed viewer open the
                // file; if no app can handle it, startActivity throws ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        final TextView tvTitle1 = (TextView) findViewById(R.id.tvTitle1);
        final TextView tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        final TextView tvTitle3 = (TextView) findViewById(R.id.tvTitle3);
        final TextView tvTitle4 = (TextView) findViewById(R.id.tvTitle4);
        final TextView tvTitle5 = (TextView) findViewById(R.id.tvTitle5);
        final TextView tvTitle6 = (TextView) findViewById(R.id.tvTitle6);
        final TextView tvTitle7 = (TextView) findViewById(R.id.tvTitle7);
        final TextView tvTitle8 = (TextView) findViewById(R.id.tvTitle8);
        final TextView tvTitle9 = (TextView) findViewById(R.id.tvTitle9);

        FontUtil.setFont(tvTitle1, 14, this);
        FontUtil.setFont(tvTitle2, 14, this);
        FontUtil.setFont(tvTitle3, 14, this);
        FontUtil.setFont(tvTitle4, 14, this);
        FontUtil.setFont(tvTitle5, 14, this);
        FontUtil.setFont(tvTitle5, 14, this);
        FontUtil.setFont(tvTitle6, 14, this);
        FontUtil.setFont(tvTitle7, 14, this);
        FontUtil.setFont(tvTitle8, 14, this);
        FontUtil.setFont(tvTitle9, 14, this);


        final TextView tvStandardName = (TextView) findViewById(R.id.tvStandardName);
        final TextView tvStandardLatinName = (TextView) findViewById(R.id.tvStandardLatinName);
        final TextView tvCodeNew = (TextView) findViewById(R.id.tvCodeNew);
        final TextView tvSum = (TextView) findViewById(R.id.tvSum);
        final TextView tvCodeOld = (TextView) findViewById(R.id.tvCodeOld);
        final TextView tvProject = (TextView) findViewById(R.id.tvProject);
        final TextView tvAmali = (TextView) findViewById(R.id.tvAmali);
        final TextView tvAKarvarzi = (TextView) findViewById(R.id.tvAKarvarzi);
        final TextView tvNazari = (TextView) findViewById(R.id.tvNazari);
        final TextView tvPishniaz = (TextView) findViewById(R.id.tvPishniaz);
        final TextView tvSathe_tahsilate_voroodi = (TextView) findViewById(R.id.tvSathe_tahsilate_voroodi);


        FontUtil.setFont(tvStandardName, 14, this);
        FontUtil.setFont(tvStandardLatinName, 14, this);
        FontUtil.setFont(tvCodeNew, 14, this);
        // Only the total label passes the extra boolean argument to FontUtil.setFont; every other
        // label uses the three-argument form.
        FontUtil.setFont(tvSum, 14, this, true);
        FontUtil.setFont(tvCodeOld, 14, this);
        FontUtil.setFont(tvPishniaz, 14, this);
        FontUtil.setFont(tvSathe_tahsilate_voroodi, 14, this);
        FontUtil.setFont(tvProject, 14, this);
        FontUtil.setFont(tvAmali, 14, this);
        FontUtil.setFont(tvAKarvarzi, 14, this);
        FontUtil.setFont(tvNazari, 14, this);


        // Labels show the extras exactly as given; a missing extra yields null, and the TextView
        // then shows nothing.
        tvStandardName.setText(getIntent().getStringExtra("name"));
        tvStandardLatinName.setText(getIntent().getStringExtra("name_en"));
        tvCodeNew.setText(getIntent().getStringExtra("code_new"));
        tvSum.setText(getIntent().getStringExtra("std_sum"));
        tvCodeOld.setText(getIntent().getStringExtra("code"));
        tvNazari.setText(getIntent().getStringExtra("std_sum_nazari"));
        tvAmali.setText(getIntent().getStringExtra("std_sum_amali"));
        tvAKarvarzi.setText(getIntent().getStringExtra("std_sum_karvarzi"));
        tvProject.setText(getIntent().getStringExtra("std_sum_project"));
        tvPishniaz.setText(getIntent().getStringExtra("pishniaz"));
        tvSathe_tahsilate_voroodi.setText(getIntent().getStringExtra("sathe_tahsilate_voroodi"));


        final TextView tvPercentage = (TextView) findViewById(R.id.tvPercentage);
        dynamicArcView = (DecoView) findViewById(R.id.dynamicArcView);

        // The total is parsed once here for the percentage text, so it must be a numeric string: a
        // null or non-numeric std_sum extra makes Float.parseFloat throw and onCreate fail.
        final float sum = Float.parseFloat(getIntent().getStringExtra("std_sum"));
        ivNazari = (ImageView) findViewById(R.id.ivNazari);
        ivNazari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChartImageToDefault();
                ivNazari.setImageResource(R.mipmap.chart_hovered);

                // The range runs from 0 to the total with the part as the value, so the arc covers
                // part/total of the ring; for example, std_sum 240 and std_sum_nazari 90 fill
                // 37.5% of it.
                SeriesItem seriesItem =
                        new SeriesItem.Builder(Color_TrackBar)
                                .setRange(0, Float.parseFloat(getIntent().getStringExtra("std_sum")), Float.parseFloat(getIntent().getStringExtra("std_sum_nazari")))
                                .build();
                // The division yields a float that Math.floor widens to a double, so 90*100/240 =
                // 37.5 floors to 37.0 and the text reads "37.0 %"; a total of 0 gives Infinity or
                // NaN instead.
                tvPercentage.setText(Math.floor(Float.parseFloat(getIntent().getStringExtra("std_sum_nazari")) * 100 / sum) + " %");
                // The background is prepared after the series is built but before it is added,
                // because prepareBackgroundPie deletes every series on the view; swapping these
                // two calls would wipe the new arc.
                prepareBackgroundPie();
                dynamicArcView.addSeries(seriesItem);


            }
        });
        ivAmali = (ImageView) findViewById(R.id.ivAmali);
        ivAmali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the Nazari handler, applied to the std_sum_amali part.
                setAllChartImageToDefault();
                ivAmali.setImageResource(R.mipmap.chart_hovered);
                SeriesItem seriesItem =
                        new SeriesItem.Builder(Color_TrackBar)
                                .setRange(0, Float.parseFloat(getIntent().getStringExtra("std_sum")), Float.parseFloat(getIntent().getStringExtra("std_sum_amali")))
                                .build();
                tvPercentage.setText(Math.floor(Float.parseFloat(getIntent().getStringExtra("std_sum_amali")) * 100 / sum) + " %");
                prepareBackgroundPie();
                dynamicArcView.addSeries(seriesItem);
            }
        });

        ivProject = (ImageView) findViewById(R.id.ivProject);
        ivProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the Nazari handler, applied to the std_sum_project part.
                setAllChartImageToDefault();
                ivProject.setImageResource(R.mipmap.chart_hovered);
                SeriesItem seriesItem =
                        new SeriesItem.Builder(Color_TrackBar)
                                .setRange(0, Float.parseFloat(getIntent().getStringExtra("std_sum")), Float.parseFloat(getIntent().getStringExtra("std_sum_project")))
                                .build();
                tvPercentage.setText(Math.floor(Float.parseFloat(getIntent().getStringExtra("std_sum_project")) * 100 / sum) + " %");
                prepareBackgroundPie();
                dynamicArcView.addSeries(seriesItem);
            }
        });

        ivKarvarzi = (ImageView) findViewById(R.id.ivKarvarzi);
        ivKarvarzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the Nazari handler, applied to the std_sum_karvarzi part.
                setAllChartImageToDefault();
                ivKarvarzi.setImageResource(R.mipmap.chart_hovered);
                SeriesItem seriesItem =
                        new SeriesItem.Builder(Color_TrackBar)
                                .setRange(0, Float.parseFloat(getIntent().getStringExtra("std_sum")), Float.parseFloat(getIntent().getStringExtra("std_sum_karvarzi")))
                                .build();
                tvPercentage.setText(Math.floor(Float.parseFloat(getIntent().getStringExtra("std_sum_karvarzi")) * 100 / sum) + " %");
                prepareBackgroundPie();
                dynamicArcView.addSeries(seriesItem);
            }
        });

        // The simulated click selects the Nazari part so a chart shows on open. It must come after
        // all four icons are found, since the handler resets every one of them through their
        // fields.
        ivNazari.performClick();

    }

    // Clears the chart and draws the full grey background ring
    void prepareBackgroundPie() {
        // A range of 0 to 100 with value 100 draws a complete ring, whatever the standard's total
        // is.
        SeriesItem seriesItem =
                new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                        .setRange(0, 100, 100)
                        .build();
        dynamicArcView.deleteAll();
        dynamicArcView.addSeries(seriesItem);

    }

    /**
     * Called first in each handler so that only the clicked icon ends up with the hovered image.
     */
    void setAllChartImageToDefault() {
        ivNazari.setImageResource(R.mipmap.chart);
        ivAmali.setImageResource(R.mipmap.chart);
        ivKarvarzi.setImageResource(R.mipmap.chart);
        ivProject.setImageResource(R.mipmap.chart);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes this screen;
        // the call still reaches the superclass for its return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
