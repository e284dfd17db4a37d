/*
 * Drives a RecyclerView that shows an answer report as a summary header, a trend line chart, one
 * answer-card block per question group and an empty footer. The item count is the group count plus
 * three, and each position is its own view type. onCreateViewHolder therefore picks the holder by
 * index: 0 is the header, 1 is the chart, the last index is the footer, and everything in between
 * is a group. onBindViewHolder sends the header and chart to bindHeadHolder and bindChartHolder,
 * and sends each group to bindGroupHolder with its index shifted down by two. The statistic, the
 * report, reportType and scoreStyle are fixed at construction and read by every bind method.
 */
package com.evdanix.qbankbase.adpater;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.github.mikephil.charting.charts.LineChart;
import com.evdanix.github.mikephil.charting.components.XAxis;
import com.evdanix.github.mikephil.charting.components.YAxis;
import com.evdanix.github.mikephil.charting.data.Entry;
import com.evdanix.github.mikephil.charting.data.LineData;
import com.evdanix.github.mikephil.charting.data.LineDataSet;
import com.evdanix.github.mikephil.charting.formatter.ValueFormatter;
import com.evdanix.github.mikephil.charting.utils.ViewPortHandler;
import com.evdanix.library.duia_utils.ScreenUtil;
import com.evdanix.library.duia_utils.StringUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.manager.UserManager;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.TitleGroup;
import com.evdanix.qbankbase.bean.TitlesReport;
import com.evdanix.qbankbase.bean.TitlesStatistic;
import com.evdanix.qbankbase.filter.QbankUtils;
import com.evdanix.qbankbase.filter.time.TimeFormatter;
import com.evdanix.qbanklib.api.LibConstants;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 答题报告列表适配器：报告头部、走势图、各题组答题卡
 */
public class ReportAdapter extends RecyclerView.Adapter {
    /**
     * Holds the question groups; getAs() supplies the list that sets the group count and the
     * blocks bound at positions 2 to n+1.
     */
    private TitlesStatistic<TitleGroup> titlesStatistic;
    private Context context;
    /**
     * Selects which header layout, label texts, chart unit and consult-click key apply; the
     * constructor always overwrites this default of 1.
     */
    private int reportType=1;
    private Context resContext;
    private String reportKey;
    /**
     * Supplies the header figures and the chart points; when it is null, the header and the chart
     * are left unbound.
     */
    private TitlesReport report;
    /**
     * Only read for report types 5 and 12: 1 hides all three header panels, 2 shows a star image
     * instead, and any other value shows rank and average.
     */
    private int scoreStyle;
    /**
     * The context argument is used for dp-to-pixel conversion, resource colours and the consult
     * click; key is passed through to each group's grid adapter.
     */
    public ReportAdapter(TitlesStatistic<TitleGroup> titlesStatistic, TitlesReport report, int reportType, Context context, String key, int scoreStyle, Context resContext){
        this.titlesStatistic=titlesStatistic;
        this.context=context;
        this.reportType=reportType;
        this.resContext=resContext;
        this.reportKey=key;
        this.report=report;
        this.scoreStyle=scoreStyle;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position, so the index alone decides the layout; the 0 and 1 checks
        // come first so the header and chart are never taken for the footer.
        if(viewType==0){
            return new ReportHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_item_report_head,parent,false));
        }else if(viewType==1){
            return new ChartHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_item_report_chart,parent,false));
        }else if(viewType==getItemCount()-1){
            return  new ReportRecycleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_item_reportreclycle,parent,false));
        }else{
            return new AnswerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_item_answerreport,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType=getItemViewType(position);
        if(viewType==0){
            bindHeadHolder(holder);
        }else if(viewType==1){
            bindChartHolder(holder);
        }else  if(viewType!=getItemCount()-1){
           // Positions 2 and up map to group indexes 0 and up; the footer position is skipped
           // because its holder has nothing to bind.
           bindGroupHolder(holder,position-2);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct view type, so a holder is only reused
        // at its own position and per-row layout params cannot leak between groups.
        return position;
    }

    @Override
    public int getItemCount() {
        // Adds three rows (header, chart, footer) to the group count; when there is no statistic
        // or group list, only those three rows exist.
        return titlesStatistic!=null&&titlesStatistic.getAs()!=null?titlesStatistic.getAs().size()+3:3;
    }
    /**
     * Lays out one group's answer card as a grid of five cells per row, sizes the item to fit that
     * grid, and hands the group to a ReportGridAdapter.
     */
    public void bindGroupHolder(RecyclerView.ViewHolder holder, int position){
        if(titlesStatistic!=null&&titlesStatistic.getAs()!=null&&titlesStatistic.getAs().get(position)!=null&&!StringUtil.isNull(titlesStatistic.getAs().get(position).getTitleGroupName())){
            ((AnswerHolder)holder).getTitleText().setText(titlesStatistic.getAs().get(position).getTitleGroupName());
        }
        //每一行有5个，计算一共有几行
        List list=new ArrayList();
        // A title with template 4 and a non-empty getDataTitles() list is replaced by its
        // sub-titles, so each sub-question gets its own cell; any other title is one cell.
        List<Title> titles=titlesStatistic.getAs().get(position).getTitles();
        for(int i=0;i<titles.size();i++){
            if(titles.get(i).getTitleTemplate()==4){
                if(titles.get(i).getDataTitles()!=null&&titles.get(i).getDataTitles().size()>0){
                    list.addAll(titles.get(i).getDataTitles());
                }else{
                    list.add(titles.get(i));
                }
            }else{
                list.add(titles.get(i));
            }
        }
        // Rounds the row count up. For example, 12 cells give 12/5 = 2 with a remainder of 2, so
        // there are 3 rows; with 0 cells, line is 0 and the grid height becomes 0.
        int line=list.size()/5;
        if(list.size()%5>0){
            line=line+1;
        }
        int girdItemHeight=0;
        // Each row is 40dp tall and rows are 20dp apart. For 3 rows, that is 3*40 + 2*20 = 160dp;
        // a single row has no gap and is 40dp.
        if(line>1){
            int gg=(line-1)*ScreenUtil.dip2px(context,20f);
            girdItemHeight=line*ScreenUtil.dip2px(context,40f)+gg;
        }else{
            girdItemHeight=line*ScreenUtil.dip2px(context,40f);
        }
        // The first group's grid is made 30dp shorter, but only when it is taller than 30dp. The
        // 160dp example becomes 130dp, while a 0-height grid stays 0.
        if(position==0){
            if(girdItemHeight>ScreenUtil.dip2px(context,30f)){
                girdItemHeight=girdItemHeight-ScreenUtil.dip2px(context,30f);
            }
        }
        //查看是否含有 titleGroupName
        if(!StringUtil.isNull(titlesStatistic.getAs().get(position).getTitleGroupName())){
            ((AnswerHolder)holder).getRootView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,girdItemHeight+ScreenUtil.dip2px(context,110)));
        }else{
            ((AnswerHolder)holder).getTitleText().setVisibility(View.GONE);
            ((AnswerHolder)holder).getRootView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,girdItemHeight+ScreenUtil.dip2px(context,90)));
        }
        // Builds a fresh grid adapter on every bind, passing the whole group list, the current
        // group, the report key and the report type.
        ReportGridAdapter gridAdapter=new ReportGridAdapter(context,titlesStatistic.getAs(),titlesStatistic.getAs().get(position),false,reportKey,reportType,0);
        ((AnswerHolder)holder).getReportGridView().setAdapter(gridAdapter);
        // Only the first group hides its end line.
        if(position==0){
            ((AnswerHolder)holder).getEndLineView().setVisibility(View.GONE);
        }
    }
    /**
     * Fills the header according to reportType. Types 1, 2 and 8 use the first panel, types 3, 5
     * and 12 use the second, and types 4, 11 and 9 use the third; any other type keeps whatever
     * panels the layout shows by default.
     */
    public void bindHeadHolder(RecyclerView.ViewHolder holder){
        ReportHeadHolder hold=(ReportHeadHolder)holder;
        if(report!=null){
            // The exam time is set for every type, but only types 1, 2 and 8 hide it and its
            // divider afterward.
            hold.getExamTimeSetText().setText("考试时间:"+ TimeFormatter.formatTime(report.getSubmitTime()));
            if(reportType==2||reportType==1||reportType==8){
                hold.getExamTimeSetText().setVisibility(View.GONE);
                hold.getExamTimeSetLine().setVisibility(View.GONE);
                hold.getBelowTwoLayout().setVisibility(View.GONE);
                hold.getBelowThreeLayout().setVisibility(View.GONE);
                hold.getBelowOneLayout().setVisibility(View.VISIBLE);
                // Shows the rate as a whole number through formatScore, for example 87.9 becomes
                // "87", next to the finish time in whole minutes.
                hold.getRightLvText().setText(formatScore(false,report.getScoreOrRate()));
                hold.getLianxiTimeText().setText(""+getFinishMinutes());
            }else if(reportType==3||reportType==5||reportType==12){
                hold.getBelowTwoLayout().setVisibility(View.VISIBLE);
                hold.getBelowThreeLayout().setVisibility(View.GONE);
                hold.getBelowOneLayout().setVisibility(View.GONE);
                // Type 3 fills the second panel with the highest score, the average as a whole
                // number and a "%" rank label, and also swaps two label strings.
                if(reportType==3){
                    hold.getRightLvText().setText(formatScore(false,report.getScoreOrRate()));
                    hold.getLianxiTimeThreecText().setText(R.string.qbank_askquestion9);
                    hold.getLianxiTimeThreeText().setText(""+getFinishMinutes());
                    hold.getRankLabelText().setText(R.string.qbank_askquestion14);
                    hold.getRankText().setText(""+report.getAllHighScore());
                    hold.getAllRightText().setText(""+formatScore(false,report.getAllAverageScoreOrRate()));
                    hold.getRankLabelCText().setText("%");
                    hold.getQzpjzqlText().setText(R.string.qbank_askquestion15);
                }else{
                    hold.getRightLvText().setText(""+formatScore(false,report.getScoreOrRate()));
                    if(scoreStyle==1){
                        hold.getBelowOneLayout().setVisibility(View.GONE);
                        hold.getBelowTwoLayout().setVisibility(View.GONE);
                        hold.getBelowThreeLayout().setVisibility(View.GONE);
                    }else if(scoreStyle==2){
                        hold.getBelowOneLayout().setVisibility(View.GONE);
                        hold.getBelowTwoLayout().setVisibility(View.GONE);
                        hold.getBelowThreeLayout().setVisibility(View.GONE);
                        hold.getReportStarImage().setVisibility(View.VISIBLE);
                        // Picks one of four star images by score band. For example, 25 gives
                        // star0, 45 gives star1, 75 gives star2, and 90 or more gives star3.
                        if(report.getScoreOrRate()<30){
                            hold.getReportStarImage().setImageResource(R.drawable.qbank_report_star0);
                        }else if(report.getScoreOrRate()<60){
                            hold.getReportStarImage().setImageResource(R.drawable.qbank_report_star1);
                        }else if(report.getScoreOrRate()<90){
                            hold.getReportStarImage().setImageResource(R.drawable.qbank_report_star2);
                        }else {
                            hold.getReportStarImage().setImageResource(R.drawable.qbank_report_star3);
                        }
                    }else{
                        // This is the default scoreStyle path for types 5 and 12: it shows
                        // minutes, overall rank and the average as a whole number in the second
                        // panel.
                        hold.getLianxiTimeThreecText().setText(R.string.qbank_askquestion16);
                        hold.getLianxiTimeThreeText().setText(""+getFinishMinutes());
                        hold.getRankText().setText(""+report.getAllRank());
                        hold.getAllRightText().setText(""+formatScore(false,report.getAllAverageScoreOrRate()));
                    }
                }
            }else if(reportType==4||reportType==11||reportType==9){
                hold.getBelowTwoLayout().setVisibility(View.GONE);
                hold.getBelowThreeLayout().setVisibility(View.VISIBLE);
                hold.getBelowOneLayout().setVisibility(View.GONE);
                hold.getLabelText().setText(R.string.qbank_askquestion13);
                hold.getRightLv1Text().setText(R.string.qbank_askquestion11);
                // Types 4, 11 and 9 show the score with one decimal place, truncated, for example
                // 87.68 becomes "87.6"; the average on this panel is shown raw, without
                // formatScore.
                hold.getRightLvText().setText(""+formatScore(true,report.getScoreOrRate()));
                // Types 4 and 11 always take the plain fill. Type 9 takes it only when
                // LibConstants.REPORT_STYLE_IS_CLASS is false; otherwise it also relabels the
                // minutes, rank, high-score and average captions.
                if(reportType==4||reportType==11||!LibConstants.REPORT_STYLE_IS_CLASS){
                    hold.getLianxiTimeThree1Text().setText(""+getFinishMinutes());
                    hold.getRankText1().setText(""+report.getAllHighScore());
                    hold.getQzpaimText().setText(""+report.getAllRank());
                    hold.getAllRightText12().setText(""+report.getAllAverageScoreOrRate());
                }else{
                    hold.getLianxiTimeThreec1Text().setText(R.string.qbank_askquestion4);
                    hold.getLianxiTimeThree1Text().setText(""+getFinishMinutes());
                    hold.getQzpmsdText().setText(R.string.qbank_askquestion18);
                    hold.getQzpaimText().setText(""+report.getAllRank());
                    hold.getRankLabel1Text().setText(R.string.qbank_askquestion19);
                    hold.getQzpjzql1Text().setText(R.string.qbank_askquestion151);
                    hold.getRankText1().setText(""+report.getAllHighScore());
                    hold.getAllRightText12().setText(""+report.getAllAverageScoreOrRate());
                }
            }
            //咨询按钮：不强制显示时，VIP 用户隐藏
            if(!LibConstants.SHOWZIXUNBUTTON
                    && !StringUtil.isNull(UserManager.getCurrentUser().getVip())
                    && UserManager.getCurrentUser().getVip().equals("1")){
                // The consult button is hidden only when forced display is off and the current
                // user's VIP value is exactly "1"; in every other case its layout visibility is
                // left unchanged.
                hold.getZixunButton().setVisibility(View.GONE);
            }
            // throttleFirst passes the first click and then drops further clicks for five seconds,
            // so repeated taps send at most one consult broadcast per five-second window.
            RxView.clicks(hold.getZixunButton()).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    // Every click that passes the throttle broadcasts the consult request with the
                    // key "c_report" and then passes a per-type key string to com.umeng.a.c.b;
                    // report types other than 1, 2, 4 and 5 pass no key.
                    QbankUtils.broadcastOpenConsult(context,"c_report");
                    switch(reportType){
                        case 1:
                            com.umeng.a.c.b(context,"qbank_report_special");
                            break;
                        case 2: //知识点
                            com.umeng.a.c.b(context,"qbank_report_point");
                            break;
                        case 4: //专题
                            com.umeng.a.c.b(context,"qbank_report_topic");
                            break;
                        case 5: //章节练习
                            com.umeng.a.c.b(context,"qbank_report_chapter");
                            break;
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
    /**
     * Converts report.getFinishTime() from seconds to whole minutes with the seconds dropped. For
     * example, 125 becomes "2" and 59 becomes "0".
     */
    private String getFinishMinutes(){
        long totalSecond = report.getFinishTime();
        long minute = totalSecond / 60;
        long second = totalSecond % 60;
        String time = minute+"";
        long re=0;
        if(totalSecond<60){
            minute=0;
        }
        if(time.length()>0){
            re=minute;
        }
        return ""+re;
    }
    /**
     * 格式化分数或正确率：isAll 为 true 时保留一位小数，否则取整；不大于0时显示0
     *
     * @param isAll 是否保留一位小数
     * @param f 分数或正确率
     * @return 格式化后的文字
     */
    private String formatScore(boolean isAll,double f) {
        // Any value of zero or below shows as "0"; positive values fall through to the one-decimal
        // or whole-number path, and in the whole-number path 0.4 shows as "1".
        if(f<=0) return "0";
        if(isAll){
            if(f<=0){
                return "1";
            }else{
                return formatOneDecimal(f);
            }
        }else{
            if(f<=0){
                return "1";
            }else{
                return roundRateToInt(f)+"";
            }
        }
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so a value such as 0.3 is not widened into
     * a long binary fraction. RoundingMode.DOWN truncates toward zero, so 87.68 becomes "87.6" and
     * 87.0 becomes "87.0".
     */
    public  String formatOneDecimal(double value) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        bigDecimal = bigDecimal.setScale(1,
                RoundingMode.DOWN);
        return "" + bigDecimal.doubleValue();
    }



    public int roundRateToInt(double accuracy) {//截断取整，最小为1
        // The int cast truncates toward zero, so 87.9 becomes 87 and a negative input such as -3.2
        // also ends at 1.
        int value = (int)(accuracy);
        if(value<=0){
            value=1;
        }
        return value;
    }
    /**
     * Draws up to five attempts as a line chart. The y axis runs from 0 to a ceiling of at least
     * 100, and each point is labelled with its value as a truncated integer. Nothing is drawn when
     * the report or its chart data is null or empty.
     */
    public void bindChartHolder(RecyclerView.ViewHolder holder){
        if(report!=null&&report.getChartData()!=null&&report.getChartData().size()>0){
            ArrayList<String> xlist=new ArrayList<>();
            // Builds x labels in the pattern "", then "1", "", "" for each attempt, and then drops
            // the final blank. With 3 attempts this gives "", "1", "", "", "2", "", "", "3", "".
            xlist.add("");
            for(int i=0;i<report.getChartData().size();i++){
                xlist.add((i+1)+"");
                xlist.add("");
                xlist.add("");
            }
            xlist.remove(xlist.size()-1);
            // Copies the y values only to find the maximum for the axis ceiling; the plotted
            // entries are read from getChartData() again, so they keep their original order.
            double[] yList=new double[report.getChartData().size()];
            for(int i=0;i<yList.length;i++){
                yList[i]=report.getChartData().get(i).getRightRateOrScore();
            }
            //获取List中的最大值
            for(int i=0;i<yList.length;i++){
               // This exchange pass moves larger values to lower indexes and sorts the copy in
               // descending order, so yList[0] ends up holding the maximum. For example, 1, 3, 2
               // becomes 3, 2, 1.
               for(int j=0;j<yList.length;j++){
                   if(yList[i]>yList[j]){
                       double g=yList[i];
                       yList[i]=yList[j];
                       yList[j]=g;
                   }
               }
            }
            float topVaue=0;
            // The ceiling is 100 for any maximum up to 100; above that it rounds up to the next
            // hundred. For example, 250 gives (int)250/100 = 2, and the remainder 50 raises that
            // to 3, so the ceiling is 300; an exact 300 stays 300.
            if(yList[0]<=100){
                topVaue=100;
            }else{
                topVaue=(int)yList[0]/100;
                if(yList[0]%100>0){
                    topVaue=topVaue+1;
                }
                topVaue=topVaue*100;
            }
            LineChart lineChart=((ChartHolder)holder).getChart();
            lineChart.setGridBackgroundColor(0);
            lineChart.setScaleEnabled(false);
            // Touch and scaling are disabled and the legend is hidden, so the chart is a static
            // picture inside the list.
            lineChart.setTouchEnabled(false);
            lineChart.getLegend().setEnabled(false);
            //隐藏X轴轴线
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setDrawGridLines(true);
            xAxis.setTextColor(context.getResources().getColor(R.color.qbank_daynight_group14));
            xAxis.setTextSize(10);
            // X grid lines are drawn in a fully transparent colour, so they do not show.
            xAxis.setGridColor(Color.parseColor("#00000000"));
            xAxis.setGridLineWidth(0);                                 //网格线宽
            xAxis.setAxisLineColor(Color.parseColor("#00000000"));
            xAxis.setAxisLineWidth(0);
            // This second axis-line colour replaces the transparent one set just above, so the x
            // axis line is drawn in #e2e2e2.
            xAxis.setAxisLineColor(Color.parseColor("#e2e2e2")); //坐标线颜色
            xAxis.setAvoidFirstLastClipping(true);
            lineChart.setDescription("");
            YAxis yAxisLeft=lineChart.getAxis(YAxis.AxisDependency.LEFT);
            yAxisLeft.setStartAtZero(false);
            // A fixed range from 0 to topVaue with six forced labels spaces the dashed grid lines
            // evenly; with a ceiling of 100, they fall at 0, 20, 40, 60, 80 and 100.
            yAxisLeft.setAxisMaxValue(topVaue);
            yAxisLeft.setAxisMinValue(0f);
            yAxisLeft.setLabelCount(6,true);
            // The y labels are drawn in a transparent colour, so only the dashed grid lines show
            // on that axis.
            yAxisLeft.setTextColor(Color.parseColor("#00000000"));         //去掉y轴文字
            yAxisLeft.setAxisLineWidth(0);
            yAxisLeft.setAxisLineColor( Color.parseColor("#00000000"));
            yAxisLeft.enableGridDashedLine(10f,10f,0f);              //虚线
            yAxisLeft.setGridColor(context.getResources().getColor(R.color.qbank_daynight_group39));                 //网格线颜色
            yAxisLeft.setSpaceTop(30f);
            yAxisLeft.setDrawTopYLabelEntry(true);
            lineChart.getAxis(YAxis.AxisDependency.RIGHT).setEnabled(false);
            /**
             * 以下是截取和筛选数据
             */

            ArrayList<String>  xlistShow=new ArrayList<>();
            // xlistShow keeps only the entries that StringUtil.isNull does not flag, and it, not
            // xlist, becomes the chart's x values.
            for(int i=0;i<xlist.size();i++){
                if(!StringUtil.isNull(xlist.get(i))){
                    xlistShow.add(xlist.get(i));
                }
            }
            ArrayList<Entry> valsPrice = new ArrayList<Entry>();
            for (int i = 0; i < report.getChartData().size();i++) {
                // Only attempts 0 to 4 become entries, each at x index i, so a report with more
                // than five attempts plots its first five.
                if (i <= 4) {
                    Entry c1e1 = new Entry(Float.parseFloat(report.getChartData().get(i).getRightRateOrScore() + ""), i);
                    valsPrice.add(c1e1);
                }
            }
            LineDataSet setComp1 = new LineDataSet(valsPrice, "双色球");

            setComp1.setColor(context.getResources().getColor(R.color.qbank_daynight_group11));
            setComp1.setValueTextColor(context.getResources().getColor(R.color.qbank_daynight_group14));
            setComp1.setValueTextSize(11);
            //设置数值单位
            if(reportType==4||reportType==11||reportType==9||reportType==3){
                setComp1.setUnit("分");
            }else {
                setComp1.setUnit("%");
            }
            setComp1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                      // Each point's value label is truncated to an integer, for example 87.6
                      // becomes "87".
                      return String.valueOf((int)Float.parseFloat(value+""));
                }
            });
            setComp1.setCircleColor(context.getResources().getColor(R.color.qbank_daynight_group11));//设置小圆点颜色
            setComp1.setLineWidth(1f);//线的粗细
            setComp1.setCircleSize(4f);//设置圆点的大小
            setComp1.setCircleColorHole(0);        //圆点空心内心颜色
            setComp1.setHighLightColor(Color.parseColor("#e2e2e2"));
            ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
            sets.add(setComp1);
            // Connects the filtered labels and the single data set; setData replaces whatever the
            // chart showed before.
            LineData data = new LineData(xlistShow, sets);
            lineChart.setData(data);
        }
    }

    /**
     * Looks up every header view once when the holder is created; bindHeadHolder then reaches them
     * through the getters and switches the three panels on or off per report type.
     */
    public class ReportHeadHolder extends RecyclerView.ViewHolder{
        public TextView getExamTimeSetText() {
            return examTimeSetText;
        }

        private TextView examTimeSetText;

        public TextView getRightLvText() {
            return rightLvText;
        }

        private TextView rightLvText,rightLv1Text;

        public TextView getRightLv1Text() {
            return rightLv1Text;
        }

        public ImageView getZixunButton() {
            return zixunButton;
        }

        private ImageView zixunButton;

        public ImageView getReportStarImage() {
            return reportStarImage;
        }

        private ImageView reportStarImage;

        public TextView getLabelText() {
            return labelText;
        }

        private TextView labelText;

        public View getExamTimeSetLine() {
            return examTimeSetLine;
        }

        private View examTimeSetLine;

        public LinearLayout getBelowOneLayout() {
            return belowOneLayout;
        }

        private LinearLayout belowOneLayout;

        public TextView getLianxiTimeText() {
            return lianxiTimeText;
        }

        private TextView lianxiTimeText;

        public RelativeLayout getBelowTwoLayout() {
            return belowTwoLayout;
        }

        /**
         * Each of these panels holds the figures for one group of report types: the third is used
         * for 4, 11 and 9, and the second for 3, 5 and 12.
         */
        private RelativeLayout belowThreeLayout, belowTwoLayout;

        public TextView getLianxiTimeThreeText() {
            return lianxiTimeThreeText;
        }

        public TextView getRankText() {
            return rankText;
        }

        public TextView getAllRightText() {
            return allRightText;
        }

        private TextView lianxiTimeThreeText,lianxiTimeThreecText;

        public TextView getLianxiTimeThreecText() {
            return lianxiTimeThreecText;
        }

        public TextView getRankLabelText() {
            return rankLabelText;
        }

        private TextView rankLabelText,rankLabelCText,rankLabel1Text;

        public TextView getRankLabelCText() {
            return rankLabelCText;
        }

        private TextView allRightText,allRightText12, rankText,rankText1,lianxiTimefuText,qzpaimText;

        public TextView getQzpaimText() {
            return qzpaimText;
        }

        public TextView getQzpjzqlText() {
            return qzpjzqlText;
        }

        public TextView getLianxiTimeThree1Text() {
            return lianxiTimeThree1Text;
        }

        public RelativeLayout getBelowThreeLayout() {
            return belowThreeLayout;
        }

        public TextView getQzpmsdText() {
            return qzpmsdText;
        }

        private TextView qzpjzqlText,qzpmsdText,lianxiTimeThree1Text,lianxiTime3Text,lianxiTimefu1Text,lianxiTimeThreec1Text,qzpjzql1Text;
        private View rootView;

        public TextView getAllRightText12() {
            return allRightText12;
        }

        public TextView getRankText1() {
            return rankText1;
        }

        public TextView getLianxiTimeThreec1Text() {
            return lianxiTimeThreec1Text;
        }

        public TextView getRankLabel1Text() {
            return rankLabel1Text;
        }

        public TextView getQzpjzql1Text() {
            return qzpjzql1Text;
        }

        public ReportHeadHolder(View items){
            super(items);
            rootView=items;
            examTimeSetText=(TextView)items.findViewById(R.id.examTimeSet);
            rightLvText=(TextView)items.findViewById(R.id.rightLv);
            rightLv1Text=(TextView)items.findViewById(R.id.rightLv1);
            labelText=(TextView)items.findViewById(R.id.textView12);
            lianxiTimeText=(TextView)items.findViewById(R.id.lianxiTime);
            lianxiTime3Text=(TextView)items.findViewById(R.id.lianxiTime3);
            lianxiTimefu1Text=(TextView)items.findViewById(R.id.lianxiTimefu1);
            belowOneLayout=(LinearLayout)items.findViewById(R.id.belowOne);
            belowTwoLayout=(RelativeLayout)items.findViewById(R.id.belowTwo);
            belowThreeLayout=(RelativeLayout)items.findViewById(R.id.belowThree);
            examTimeSetLine=items.findViewById(R.id.examTimeSetLine);
            lianxiTimeThreeText=(TextView)items.findViewById(R.id.lianxiTimeThree);
            allRightText=(TextView)items.findViewById(R.id.allzhanright);
            rankText=(TextView)items.findViewById(R.id.pamingText);
            lianxiTimeThreecText=(TextView)items.findViewById(R.id.lianxiTimeThreec);
            rankLabelText=(TextView)items.findViewById(R.id.paiming);
            rankLabelCText=(TextView)items.findViewById(R.id.paimingc);
            qzpjzqlText=(TextView)items.findViewById(R.id.qzpjzql);
            allRightText12=(TextView)items.findViewById(R.id.allzhanright12);
            rankText1=(TextView)items.findViewById(R.id.pamingText1);
            lianxiTimefuText=(TextView)items.findViewById(R.id.lianxiTimefu);
            qzpaimText=(TextView)items.findViewById(R.id.qzpaim);
            lianxiTimeThree1Text=(TextView)items.findViewById(R.id.lianxiTimeThree1);
            lianxiTimeThreec1Text=(TextView)items.findViewById(R.id.lianxiTimeThreec1);
            rankLabel1Text=(TextView)items.findViewById(R.id.paiming1);
            qzpmsdText=(TextView)items.findViewById(R.id.qzpmsd);
            zixunButton=(ImageView)items.findViewById(R.id.qbannk_zixunbtn);
            reportStarImage=(ImageView)items.findViewById(R.id.qbank_iv_report_star);
            qzpjzql1Text=(TextView)items.findViewById(R.id.qzpjzql1);
        }

    }
    /**
     * Holds the chart row's LineChart, which bindChartHolder configures and fills on every bind.
     */
    public class ChartHolder extends RecyclerView.ViewHolder{
        private LineChart chart;
        public ChartHolder(View view){
            super(view);
            chart=view.findViewById(R.id.lineChart);
        }

        public LineChart getChart() {
            return chart;
        }
    }
    /**
     * The footer row; onBindViewHolder never binds it, so it only shows its inflated layout.
     */
    public class ReportRecycleHolder extends RecyclerView.ViewHolder{
        public ReportRecycleHolder(View view){
            super(view);
        }

    }
    /**
     * Holds one question group's block: a title, a grid of answer cells and an end line.
     */
    public class AnswerHolder extends RecyclerView.ViewHolder{
        private GridView reportGridView;

        public TextView getTitleText() {
            return titleText;
        }

        private TextView titleText;

        public View getEndLineView() {
            return endLineView;
        }

        private View endLineView;
        /**
         * The item view itself, whose height bindGroupHolder replaces with new LinearLayout params
         * on each bind.
         */
        private View rootView;
        public AnswerHolder(View view){
            super(view);
            rootView=view;
            reportGridView=(GridView)view.findViewById(R.id.report_girdview);
            titleText=(TextView)view.findViewById(R.id.textTitle);
            endLineView=view.findViewById(R.id.endLine);
        }

        public GridView getReportGridView() {
            return reportGridView;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
