/*
 * Collects a keyword and a type, then opens SearchResultActivity. The search and filter buttons
 * share one onClick, and their extras differ only in "fenlei", which is true when the filter
 * button was pressed.
 */
package com.dorviria.zg.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.home.juyouhui.SearchResultActivity;
import com.dorviria.zg.common.viewholder.Res;

/**
 * 搜索: 输入关键字, 选择买啥商品或聚优惠活动, 打开搜索结果 (筛选按钮直接打开分类/商家筛选)
 */
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Res(R.id.search_key)
    private EditText keyEdit;
    @Res(R.id.search_type)
    private RadioGroup typeGroup;
    @Res(R.id.search_btn)
    private View searchBtn;
    @Res(R.id.search_fenlei)
    private View fenleiBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        searchBtn.setOnClickListener(this);
        fenleiBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        // The keyword is trimmed, so input of only spaces becomes an empty key.
        intent.putExtra("key", keyEdit.getText().toString().trim());
        // Any checked id other than the jyh button, including -1 when none is checked, maps to
        // "ms".
        intent.putExtra("class_name", typeGroup.getCheckedRadioButtonId() == R.id.search_type_jyh ? "jyh" : "ms");
        intent.putExtra("fenlei", v == fenleiBtn);
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }
}
