/*
 * Shows the picker as a Dialog with two tappable ListView columns, where the library draws
 * scrolling wheel columns in its own BasePickerView. So the change listener fires only on a tap,
 * and the third index passed to both listeners is always 0.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (not served here): a dialog at the bottom of
 * the screen with a title bar (取消 / title / 确定) and two linked list columns; the second column
 * shows the list belonging to the item chosen in the first. 确定 reports the chosen indexes.
 */
public class OptionsPickerView extends Dialog {

    /** 未选中项文字颜色 */
    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;
    private final OptionsPickerBuilder builder;
    private List<?> options1Items = Collections.emptyList();
    private List<? extends List<?>> options2Items = Collections.emptyList();
    private int option1;
    private int option2;
    private final ListView listView1;
    private final BaseAdapter adapter1;
    private final BaseAdapter adapter2;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        option1 = builder.option1;
        option2 = builder.option2;

        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(builder.backgroundId);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColor);
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(getContext());
        TextView cancel = barText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = barText(builder.titleText);
        TextView submit = barText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                builder.optionsSelectListener.onOptionsSelect(option1, option2, 0, v);
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout columns = new LinearLayout(getContext());
        adapter1 = new BaseAdapter() {
            @Override
            public int getCount() {
                return options1Items.size();
            }

            @Override
            public Object getItem(int position) {
                return options1Items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return itemText(convertView, getItem(position), position == option1);
            }
        };
        adapter2 = new BaseAdapter() {
            @Override
            public int getCount() {
                return column2().size();
            }

            @Override
            public Object getItem(int position) {
                return column2().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return itemText(convertView, getItem(position), position == option2);
            }
        };
        listView1 = column(adapter1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != option1) {
                    option1 = position;
                    option2 = builder.restoreItem ? 0
                            : Math.max(0, Math.min(option2, column2().size() - 1));
                }
                selectionChanged();
            }
        });
        ListView listView2 = column(adapter2, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                option2 = position;
                selectionChanged();
            }
        });
        columns.addView(listView1, new LinearLayout.LayoutParams(0, dp(200), 1));
        columns.addView(listView2, new LinearLayout.LayoutParams(0, dp(200), 1));
        panel.addView(columns);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 设置两级联动数据: options2Items.get(i) 是第一列第i项对应的第二列
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        // Only the two-list form exists here; the library also accepts one or three lists.
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void show() {
        listView1.setSelection(option1);
        super.show();
    }

    private List<?> column2() {
        return option1 < options2Items.size() ? options2Items.get(option1) : Collections.emptyList();
    }

    private void selectionChanged() {
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        if (builder.optionsSelectChangeListener != null) {
            builder.optionsSelectChangeListener.onOptionsSelectChanged(option1, option2, 0);
        }
    }

    private ListView column(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(getContext());
        listView.setDivider(new ColorDrawable(builder.dividerColor));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return listView;
    }

    private TextView barText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        return textView;
    }

    /** 按IPickerViewData的文字(否则toString)显示一项, 选中项用选中颜色 */
    private View itemText(View convertView, Object item, boolean selected) {
        TextView textView = convertView != null ? (TextView) convertView : new TextView(getContext());
        textView.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                : String.valueOf(item));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
        textView.setTextColor(selected ? builder.textColorCenter : TEXT_COLOR_OUT);
        textView.setPadding(0, dp(8), 0, dp(8));
        return textView;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
