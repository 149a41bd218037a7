/*
 * Builds a vertical form from a list of MobileCustomConfig entries. Each SEL, TXT, TXT_SEARCH or
 * CHECKBOX entry gets one inflated row, and the values entered are read back into a column-keyed
 * map and a list of display strings. Tapping a SEL or TXT_SEARCH row first checks that the rows it
 * depends on are filled. A SEL row then asks the presenter for lookups, which come back through
 * success; a TXT_SEARCH row opens a search popup instead. A picked item is stored in saSelData
 * under the config index and shown in that row. The row's dependants are then cleared, and rows
 * gated by showDependOnIndex are shown or hidden. selId carries the index of the row being edited
 * across these asynchronous callbacks. Call checkAndFillData before getFillData or getShowDatas.
 */
package com.talletia.bee2c.view.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenretec.android.R;
import com.google.gson.Gson;
import com.talletia.bee2c.mvpview.IConfigTextSearchView;
import com.talletia.bee2c.mvpview.IConfigView;
import com.talletia.bee2c.presenter.ConfigViewPresenter;
import com.talletia.bee2c.presenter.impl.ConfigViewPresenterImpl;
import com.talletia.bee2c.util.ConfigUtil;
import com.talletia.bee2c.util.DimenUtils;
import com.talletia.bee2c.util.L;
import com.talletia.bee2c.util.NullU;
import com.talletia.bee2c.util.ScreenUtils;
import com.talletia.bee2c.util.Tools;
import com.talletia.bee2c.view.ToggleButton;
import com.talletia.etc.model.mobile.MobileCustomConfig;
import com.talletia.etc.model.mobile.MobileCustomConfigDataReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置参数控制类
 */
public class ConfigLayout extends LinearLayout implements View.OnClickListener, IConfigView, IConfigTextSearchView , CompoundButton.OnCheckedChangeListener {
    /**
     * Source entries for the rows, also searched by index when reading defaults; when null or
     * empty, init returns before creating the presenter or sparse arrays.
     */
    private List<MobileCustomConfig> configs;
    /**
     * Row height, given in dp and turned into pixels once in init.
     */
    private int lineHeight = 45;
    /**
     * Raw selected item per config index; ConfigUtil.getSearchCode and getSearchName split it into
     * code and name, and a missing entry means "fall back to defaultCode".
     */
    private SparseArray<String> saSelData; // 下拉Adapter内存储数据
    /**
     * Value views of SEL and TXT_SEARCH rows only, keyed by config index, so selections can be
     * written back and cleared.
     */
    private SparseArray<TextView> saTextView; // 查询的文本显示到该TextView中
    private ConfigViewPresenter configViewPresenter;
    private Activity context;
    /**
     * Config index of the row whose popup is open, set in getSearchPara; while it is -1, the item
     * callbacks ignore selections.
     */
    private int selId = -1;
    /**
     * Element type markers compared with MobileCustomConfig.getElementType to choose the row
     * layout and how a value is read.
     */
    private String CHECKBOX = "CHECKBOX";
    private String SEL = "SEL";
    private String TXT = "TXT";
    private String TXT_SEARCH = "TXT_SEARCH";
    private String TXT_CITY = "TXT_CITY";
    /**
     * Anchor passed to showPop for the non-full-screen popups.
     */
    private View view; // 用于弹出PopupWindow使用
    /**
     * Submitted values keyed by codeColumn or nameColumn, refilled by checkAndFillData.
     */
    private Map<String, String> map; // 存放所有要绑定的数据
    /**
     * One "label,value" string per visible row, refilled by checkAndFillData.
     */
    private List<String> datas; // 要显示的数据（标签,值）
    /**
     * When true, the selection list opens with showPop() and a zero status bar offset instead of
     * anchored to view.
     */
    private boolean isFullScreen = false; // 是否要弹出全屏框
    /**
     * Applied with TextView.setTextSize(float), so the value is in sp.
     */
    private int textSize = 14;

    /**
     * Inflation constructor; init is not run here, so a layout created this way shows no rows.
     */
    public ConfigLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ConfigLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConfigLayout(Context context) {
        super(context);
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException; rows are
     * built immediately by init.
     */
    public ConfigLayout(Context context, List<MobileCustomConfig> customConfigs, View view) {
        this(context);
        this.configs = customConfigs;
        this.context = (Activity) context;
        this.view = view;
        init();
    }

    /**
     * textSize is assigned before init so the new rows pick it up.
     */
    public ConfigLayout(Context context, List<MobileCustomConfig> customConfigs, View view, int textSize) {
        this(context);
        this.configs = customConfigs;
        this.context = (Activity) context;
        this.view = view;
        this.textSize = textSize;
        init();
    }

    private void init() {
        if (NullU.isNull(configs) || configs.size() == 0) {
            return;
        }
        saSelData = new SparseArray<String>();
        saTextView = new SparseArray<TextView>();
        configViewPresenter = new ConfigViewPresenterImpl(this);
        setOrientation(VERTICAL);
        // Overwrites the dp value with pixels, so every row below uses the converted height.
        this.lineHeight = DimenUtils.dip2px(context, lineHeight);
        L.i("列表大小:" + configs.size());
        for (int i = 0; i < configs.size(); i++) {
            MobileCustomConfig config = configs.get(i);
            String elementType = config.getElementType();
            L.i("elementType:" + elementType);
            if (this.SEL.equals(elementType)) {
                View vSel = LayoutInflater.from(context).inflate(R.layout.config_layout_item_sel, null);
                TextView tvLeft = (TextView) vSel.findViewById(R.id.config_layout_item_sel_tv_l);
                TextView tvInfo = (TextView) vSel.findViewById(R.id.config_layout_item_sel_tv_info);
                View vLine = vSel.findViewById(R.id.config_layout_item_sel_v_line);
                // Only the last row hides its divider line.
                if (i == configs.size() - 1) {
                    vLine.setVisibility(GONE);
                }
                tvLeft.setTextSize(textSize);
                tvInfo.setTextSize(textSize);
                // Middle ellipsis keeps both the start and the end of a long value visible.
                tvInfo.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                // The config is kept as the tag of the value view; onClick, checkAndFillData and
                // the hide/show methods read it from the row's child at position 1, so the row
                // layouts must keep this view there.
                tvInfo.setTag(config);
                // getConfigIndex must be non-null here, because intValue is called on it.
                saTextView.put(config.getConfigIndex().intValue(), tvInfo);
                tvInfo.setOnClickListener(this);  // 弹出选择框
                tvLeft.setText(config.getLabel());
                if (NullU.isNotNull(config.getDefaultName())) {
                    tvInfo.setText(config.getDefaultName());
                }
                LinearLayout.LayoutParams pVSel = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
                // A row gated by showDependOnIndex starts hidden unless it has a defaultCode;
                // selecting the controlling entry or toggling its checkbox shows it later.
                if (NullU.isNotNull(config.getShowDependOnIndex()) && NullU.isNull(config.getDefaultCode())) {
                    vSel.setVisibility(GONE);
                }
                addView(vSel, pVSel);
            } else if (this.TXT.equals(elementType)) { // 一般的EditText
                View vText = LayoutInflater.from(context).inflate(R.layout.config_layout_item_text, null);
                TextView tvLeft = (TextView) vText.findViewById(R.id.config_layout_item_text_tv_l);
                EditText tvInfo = (EditText) vText.findViewById(R.id.config_layout_item_text_et_info);
                View vLine = vText.findViewById(R.id.config_layout_item_text_v_line);
                if (i == configs.size() - 1) {
                    vLine.setVisibility(GONE);
                }
                tvLeft.setTextSize(textSize);
                tvInfo.setTextSize(textSize);
                tvInfo.setTag(config);
                tvLeft.setText(config.getLabel());
                if (NullU.isNotNull(config.getDefaultName())) {
                    tvInfo.setText(config.getDefaultName());
                }
                LinearLayout.LayoutParams pVSel = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
                if (NullU.isNotNull(config.getShowDependOnIndex()) && NullU.isNull(config.getDefaultCode())) {
                    vText.setVisibility(GONE);
                }
                addView(vText, pVSel);
            } else if (this.TXT_SEARCH.equals(elementType)) { // 弹出搜索Layout
                View vTextSearch = LayoutInflater.from(context).inflate(R.layout.config_layout_item_text_search, null);
                TextView tvLeft = (TextView) vTextSearch.findViewById(R.id.config_layout_item_text_search_tv_l);
                TextView tvInfo = (TextView) vTextSearch.findViewById(R.id.config_layout_item_text_search_tv_search);
                View vLine = vTextSearch.findViewById(R.id.config_layout_item_text_search_v_line);
                if (i == configs.size() - 1) {
                    vLine.setVisibility(GONE);
                }
                tvLeft.setTextSize(textSize);
                tvInfo.setTextSize(textSize);
                tvInfo.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                tvInfo.setTag(config);
                saTextView.put(config.getConfigIndex().intValue(), tvInfo);
                tvLeft.setText(config.getLabel());
                tvInfo.setOnClickListener(this);
                if (NullU.isNotNull(config.getDefaultName())) {
                    tvInfo.setText(config.getDefaultName());
                }
                LinearLayout.LayoutParams pVTextSearch = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
                if (NullU.isNotNull(config.getShowDependOnIndex()) && NullU.isNull(config.getDefaultCode())) {
                    vTextSearch.setVisibility(GONE);
                }
                addView(vTextSearch, pVTextSearch);
            } else if (this.TXT_CITY.equals(elementType)) {
                // 城市类型不生成任何控件
            } else if (this.CHECKBOX.equals(elementType)) {
                View vCheckBox = LayoutInflater.from(context).inflate(R.layout.config_layout_item_checkbox, null);
                TextView tvLeft = (TextView) vCheckBox.findViewById(R.id.config_layout_item_checkbox_tv_l);
                // Final so the toggle listener can read the config back from the button's tag.
                final ToggleButton checkBox = (ToggleButton) vCheckBox.findViewById(R.id.config_layout_item_checkbox_cb);
                View vLine = vCheckBox.findViewById(R.id.config_layout_item_checkbox_v_line);
                if (i == configs.size() - 1) {
                    vLine.setVisibility(GONE);
                }
                tvLeft.setTextSize(textSize);
                checkBox.setTag(config);
                tvLeft.setText(config.getLabel());

                // Turning the toggle on shows, and turning it off hides, every row whose
                // showDependOnIndex equals this entry's index.
                checkBox.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        MobileCustomConfig config = (MobileCustomConfig) checkBox.getTag();
                        L.i(new Gson().toJson(config).toString());
                        hideOrShowDependCheckBoxLayout(config, on);
                    }
                });
                LinearLayout.LayoutParams pVTextSearch = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
                addView(vCheckBox, pVTextSearch);
            }
        }
    }

    /**
     * 弹出选择框的TextView点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the SEL and TXT_SEARCH value views register this listener; a tap opens a popup only
        // once checkPreIsFill approves, otherwise a toast asks the user to choose in order.
        if (v instanceof TextView) {
            TextView tvShow = (TextView) v;
            MobileCustomConfig config = (MobileCustomConfig) tvShow.getTag();
            if (NullU.isNotNull(config)) {
                if (checkPreIsFill(v, config)) {
                    popSearchLayout(v, config.getElementType());
                } else {
                    Tools.showInfo(context, "请按顺序选择！");
                }
            }
        }
    }

    /**
     * Asynchronous: the presenter answers through success or error. getSearchPara has already set
     * selId, which success relies on.
     */
    @Override
    public void popSelWindow(TextView tvShow) {
        MobileCustomConfigDataReq sPara = getSearchPara(tvShow);
        configViewPresenter.getMobileLookups(sPara);
    }

    /**
     * Types other than SEL and TXT_SEARCH do nothing. Any exception thrown while building the
     * request, such as a non-numeric index in parseInt, is caught here and shown as a toast.
     */
    @Override
    public void popSearchLayout(View v, String type) {
        TextView tvShow = (TextView) v;
        try {
            if (SEL.equals(type)) {
                popSelWindow(tvShow);
            } else if (TXT_SEARCH.equals(type)) {
                popTextSearchWindow(tvShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Tools.showInfo(context, "数据解析出错！");
        }
    }

    /**
     * Unlike SEL, no presenter call is made; the popup is handed the request and handles the
     * searching itself.
     */
    @Override
    public void popTextSearchWindow(TextView tvShow) {
        MobileCustomConfigDataReq sPara = getSearchPara(tvShow);
        showTextSearchPopWindow(sPara);
    }

    /**
     * 获取弹出框中要搜索的参数
     */
    private MobileCustomConfigDataReq getSearchPara(TextView tvShow) {
        // Side effect: records this row as selId for the callbacks that follow.
        MobileCustomConfig con = (MobileCustomConfig) tvShow.getTag();
        this.selId = con.getConfigIndex().intValue();
        String depend = con.getDependOnIndex();
        String parameter = con.getParameter();
        // Each "%" in parameter is replaced by the code of the row it depends on, taken from the
        // user's selection or else its defaultCode.
        if (NullU.isNotNull(depend)) { // 依赖于某下拉，把其条件添加到参数中
            // Only when both strings contain "@" are they split and paired by position. Example:
            // dependOnIndex "1@2", parameter "a=%@b=%", with codes "X" for row 1 and "Y" for row
            // 2, gives "a=X@b=Y". Otherwise the whole dependOnIndex is treated as one index.
            if (depend.contains("@") && parameter.contains("@")) {
                StringBuilder sbPara = new StringBuilder();
                String[] strsPara = parameter.split("@");
                String[] strsDepId = depend.split("@");
                for (int i = 0; i < strsPara.length; i++) {
                    String str = strsPara[i];
                    sbPara.append(str.replace("%", getDependSearchCode(strsDepId[i])));
                    if (i != strsPara.length - 1) {
                        sbPara.append("@");
                    }
                }
                parameter = sbPara.toString();
            } else {
                parameter = parameter.replace("%", getDependSearchCode(depend));
            }
        }
        L.i("搜索方法：" + con.getMethod() + ",parameter:" + parameter);
        // Builds the request from the method and the substituted parameter, with the other three
        // arguments null.
        return ConfigUtil.getConfigDataReq(con.getMethod(), parameter, null, null, null);
    }

    /**
     * 参数是否是选择过的下拉，尝试去取defaultCode值
     */
    private String getDependSearchCode(String index) {
        // A selection made by the user wins. Otherwise the defaultCode of the first config with
        // that index is used, and null is returned if no config matches. index must parse as an
        // int.
        if (NullU.isNotNull(this.saSelData.get(Integer.parseInt(index)))) {
            return ConfigUtil.getSearchCode(this.saSelData.get(Integer.parseInt(index)));
        } else {
            MobileCustomConfig config = null;
            for (int i = 0; i < configs.size(); i++) {
                if (configs.get(i).getConfigIndex().toString().equals(index)) {
                    config = configs.get(i);
                    break;
                }
            }
            if (NullU.isNotNull(config)) {
                return config.getDefaultCode();
            }
            return null;
        }
    }

    /**
     * 检测是否按顺序进行了填写
     */
    @Override
    public boolean checkPreIsFill(View v, MobileCustomConfig config) {
        // Every "@"-separated index in dependOnIndex must be filled; an entry with no
        // dependOnIndex always passes.
        if (!NullU.isNull(config.getDependOnIndex())) {
            String[] strs = config.getDependOnIndex().split("@");
            for (int i = 0; i < strs.length; i++) {
                if (!checkDataIsFill(strs[i])) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * An index counts as filled if it has a selection, or if its config has both defaultCode and
     * defaultName. A default code without a name is not enough.
     */
    private boolean checkDataIsFill(String index) {
        int ind = Integer.parseInt(index);
        if (NullU.isNotNull(this.saSelData.get(ind))) {
            return true;
        } else {
            for (int i = 0; i < configs.size(); i++) {
                MobileCustomConfig config = configs.get(i);
                if (config.getConfigIndex().toString().equals(index) && NullU.isNotNull(config.getDefaultCode()) && NullU.isNotNull(config.getDefaultName())) { // 取默认值
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 选择新的下拉时，自动清空后面已选择的参数
     */
    @Override
    public void clearFollowInfo(View v) {
        // The view's tag must be a MobileCustomConfig. Everything depending on its index, directly
        // or through other rows, is cleared.
        if (NullU.isNotNull(v)) {
            MobileCustomConfig mobileCustomConfig = (MobileCustomConfig) v.getTag();
            int index = mobileCustomConfig.getConfigIndex().intValue();
            clearDependInfo(index);
        }
    }

    @Override
    public boolean checkAndFillData() {
        if (NullU.isNull(datas)) {
            datas = new ArrayList<>();
        } else {
            datas.clear();
        }

        // map is rebuilt on every call as well, so keys written by an earlier call do not stay in it.
        if (NullU.isNull(map)) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        for (int i = 0; i < this.getChildCount(); i++) {
            // Each child is assumed to be an inflated row layout, so the cast to ViewGroup holds
            // for every row added by init.
            ViewGroup child = (ViewGroup) this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                View viewRight = child.getChildAt(1);
                MobileCustomConfig con = (MobileCustomConfig) viewRight.getTag();
                String leftLabel = con.getLabel();
                String notNull = con.getNotNull();
                // Fields without a notNull flag are optional; only "Y" makes a TXT, SEL or
                // TXT_SEARCH row required.
                if (NullU.isNull(notNull)) {
                    notNull = "N";
                }
                String showInfo = null;
                String eleType = con.getElementType();

                String text = null;
                if (TXT.equals(eleType)) {
                    text = ((EditText) viewRight).getText().toString();
                    if ("Y".equals(notNull) && NullU.isNull(text)) { // 不能为空
                        showInfo = con.getLabel() + "未填写!";
                    }
                } else if (SEL.equals(eleType) || TXT_SEARCH.equals(eleType)) {
                    text = ((TextView) viewRight).getText().toString();
                    if ("Y".equals(notNull) && NullU.isNull(text)) { // 不能为空
                        showInfo = con.getLabel() + "未选择!";
                    }
                }
                if (NullU.isNotNull(showInfo)) {
                    Tools.showInfo(context, showInfo);
                    return false;
                }
                String rightText = text;
                String nameColumn = con.getNameColumn();
                String codeColumn = con.getCodeColumn();
                String selData = this.saSelData.get(con.getConfigIndex().intValue());
                // Text input is stored under codeColumn even when empty.
                if (TXT.equals(eleType)) {
                    map.put(codeColumn, text);
                } else if (CHECKBOX.equals(eleType)) {
                    ToggleButton cb = (ToggleButton) viewRight;
                    // Checkbox state is submitted as "Y" or "N" and displayed as 是 or 否.
                    map.put(codeColumn, cb.getToggleState() ? "Y" : "N");
                    if (cb.getToggleState()) {
                        rightText = "是";
                    } else {
                        rightText = "否";
                    }
                } else {
                    // For SEL and TXT_SEARCH rows with no selection, the configured default code
                    // and name are submitted. Otherwise ConfigUtil splits the stored item, and
                    // each half is written only if its column name is set.
                    if (NullU.isNull(selData) && NullU.isNotNull(con.getDefaultCode())) { // 取默认值
                        if (NullU.isNotNull(codeColumn)) {
                            map.put(codeColumn, con.getDefaultCode());
                        }
                        if (NullU.isNotNull(nameColumn)) {
                            map.put(nameColumn, con.getDefaultName());
                            rightText = con.getDefaultName();
                        }
                    } else {
                        if (NullU.isNotNull(codeColumn)) {
                            map.put(codeColumn, ConfigUtil.getSearchCode(selData));
                        }
                        if (NullU.isNotNull(nameColumn)) {
                            map.put(nameColumn, ConfigUtil.getSearchName(selData));
                            rightText = ConfigUtil.getSearchName(selData);
                        }
                    }
                }
                // A display value of the literal text "null" is shown as a single space.
                if ("null".equals(rightText)) {
                    rightText = " ";
                }
                // Example entry: label "Type" with the toggle on gives "Type,是".
                datas.add(leftLabel + "," + rightText);
            }
        }
        L.e("map:" + new Gson().toJson(map).toString());
        return true;
    }

    @Override
    public Map<String, String> getFillData() {
        return this.map;
    }

    @Override
    public List<String> getShowDatas() {
        return this.datas;
    }

    /**
     * 递归清除依赖index的各级信息
     */
    private void clearDependInfo(int index) {
        // Example: if row 3 depends on 2 and row 2 depends on 1, clearing 1 removes 2's selection
        // and text, then recurses to clear 3. The index comparison stops a row listed as depending
        // on itself from recursing into itself.
        for (int i = 0; i < configs.size(); i++) {
            MobileCustomConfig conf = configs.get(i);
            if (isDependIndex(conf.getDependOnIndex(), String.valueOf(index)) && NullU.isNotNull(conf.getConfigIndex()) && conf.getConfigIndex() != index) {
                int ind = conf.getConfigIndex().intValue();
                this.saSelData.remove(ind);
                this.saTextView.get(ind).setText("");
                clearDependInfo(ind);
                L.i("---------------------------");
            }
        }
    }

    /**
     * 判断依赖Index是否包含currentIndex
     */
    private boolean isDependIndex(String dependIndex, String currentIndex) {
        // Matching is by whole tokens: "1@12" contains "12" but not "2". A null argument on either
        // side gives false.
        if (NullU.isNotNull(dependIndex) && NullU.isNotNull(currentIndex)) {
            if (dependIndex.contains("@")) {
                String[] strs = dependIndex.split("@");
                for (String ind : strs) {
                    if (ind.equals(currentIndex)) {
                        return true;
                    }
                }
            } else {
                return dependIndex.equals(currentIndex);
            }
        }
        return false;
    }

    /**
     * 搜索下拉框
     */
    private void showTextSearchPopWindow(MobileCustomConfigDataReq searchPara) {
        // A pick is stored and shown for selId, gated rows are updated, then the rows depending on
        // it are cleared.
        final ConfigSearchSelPopWindow selPopWindow = new ConfigSearchSelPopWindow(context, searchPara);
        selPopWindow.setConfigSearchSelPopWindowInterface(new ConfigSearchSelPopWindow.ConfigSearchSelPopWindowInterface() {
            @Override
            public void stopSearching() {

            }

            @Override
            public void onSearching() {

            }

            @Override
            public void itemSel(String item) {
                if (selId >= 0) {
                    saSelData.put(selId, item);
                    saTextView.get(selId).setText(ConfigUtil.getShowConfigText(ConfigUtil.getSearchName(item)));
                    hideOrShowDependLayout();
                    clearFollowInfo(saTextView.get(selId));
                }
            }
        });
        // Anchored at offset 0,0 on view.
        selPopWindow.showPop(view, 0, 0);

    }

    /**
     * Presenter callback for popSelWindow. It reads the type of the row at selId, and only a SEL
     * row opens the selection list.
     */
    @Override
    public void success(List<String> lookups) {
        String type = ((MobileCustomConfig) saTextView.get(selId).getTag()).getElementType();
        if (SEL.equals(type)) {
            showTextSelPopWindow(lookups);
        }
    }

    /**
     * 展示单选下拉
     */
    private void showTextSelPopWindow(List<String> lookups) {
        // The third argument is 0 in full-screen mode, otherwise the status bar height.
        ConfigSelFilterPopWindow selFilterPopWindow = new ConfigSelFilterPopWindow(context, lookups, isFullScreen ? 0 : ScreenUtils.getStatusHeight(context));
        selFilterPopWindow.setSelPopWindowInterface(new ConfigSelFilterPopWindow.ConfigSelFilterPopWindowInterface() {
            @Override
            public void itemSel(String item) {
                if (selId >= 0) {
                    saSelData.put(selId, item);
                    saTextView.get(selId).setText(ConfigUtil.getShowConfigText(ConfigUtil.getSearchName(item)));
                    clearFollowInfo(saTextView.get(selId));
                    hideOrShowDependLayout();
                }
            }
        });
        if (isFullScreen) {
            selFilterPopWindow.showPop();
        } else {
            selFilterPopWindow.showPop(view, 0, 0);
        }
    }

    /**
     * Rows whose showDependOnIndex equals selId become visible only when their showDependOnCode
     * equals the code of the new selection. Example: with showDependOnCode "A", picking code "A"
     * shows the row and picking "B" hides it.
     */
    private void hideOrShowDependLayout() {
        MobileCustomConfig mccFromCChildcId;
        mccFromCChildcId = getConfigFromConfigIndex(selId);
        if (NullU.isNotNull(mccFromCChildcId)) {
            for (int i = 0; i < this.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) this.getChildAt(i);
                View viewRight = child.getChildAt(1);
                MobileCustomConfig con = (MobileCustomConfig) viewRight.getTag();
                if (NullU.isNotNull(con.getShowDependOnIndex()) && con.getShowDependOnIndex() == selId) {
                    if (con.getShowDependOnCode().equals(ConfigUtil.getSearchCode(this.saSelData.get(this.selId)))) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Linear search by config index; the first match wins, and null is returned if none matches.
     */
    private MobileCustomConfig getConfigFromConfigIndex(int index) {
        MobileCustomConfig config;
        for (int i = 0; i < configs.size(); i++) {
            config = configs.get(i);
            if (config.getConfigIndex() == index) {
                return config;
            }
        }
        return null;
    }

    /**
     * Presenter failure is shown to the user as a toast with the given message.
     */
    @Override
    public void error(int code, String message) {
        Tools.showInfo(context, message);
    }

    /**
     * Same handling as the ToggleButton listener set in init: rows gated on this entry follow the
     * checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MobileCustomConfig config = (MobileCustomConfig) buttonView.getTag();
        L.i(new Gson().toJson(config).toString());
        hideOrShowDependCheckBoxLayout(config, isChecked);
    }

    /**
     * 隐藏依赖项
     */
    private void hideOrShowDependCheckBoxLayout(MobileCustomConfig config, boolean isShow) {
        // Unlike hideOrShowDependLayout, no code is compared: rows gated on this index simply
        // follow isShow. A null config changes nothing.
        if (NullU.isNotNull(config)) {
            int configId = config.getConfigIndex().intValue();
            for (int i = 0; i < this.getChildCount(); i++) {
                ViewGroup child = (ViewGroup) this.getChildAt(i);
                View viewRight = child.getChildAt(1);
                MobileCustomConfig con = (MobileCustomConfig) viewRight.getTag();
                if (NullU.isNotNull(con.getShowDependOnIndex()) && con.getShowDependOnIndex() == configId) {
                    if (isShow) {
                        child.setVisibility(View.VISIBLE);
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Read each time a selection list opens, so it applies from the next popup on.
     */
    public void setIsShowFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }
}
