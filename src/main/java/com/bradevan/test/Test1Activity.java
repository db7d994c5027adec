/*
 * Test screen for custom widgets. A button copies the trimmed number typed into an edit field, or
 * "10" when it is empty, into a text view at size 8. An iOS-style number dialog is configured for
 * the range 2 to 15 and toasts its value when confirmed. An action sheet with two image-labelled
 * items is built.
 */
package com.bradevan.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bradevan.widget.iOSDialog.IOSActionSheet0Dialog;
import com.bradevan.widget.iOSDialog.IOSNumSetTypeOneAlertDialog;
import com.bradevan.widget.textView.AdaptiveTextView;
import com.dorviria.zg.R;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

public class Test1Activity extends Activity {

    private  Button button0;
    private EditText edit_num;
    private  IOSNumSetTypeOneAlertDialog alertDialog;
    private IOSActionSheet0Dialog actionSheet0Dialog;

    private TextView test_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_1);

        button0 = (Button) findViewById(R.id.button0);
        edit_num = (EditText) findViewById(R.id.edit_num);

        AdaptiveTextView text = new AdaptiveTextView(this);
        text.setTextSize(10);
        text.setText("￥15.86");

        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input "  7 " becomes "7", and an empty or all-space field becomes "10".
                String num = FormatUtil.isEmpty(edit_num.getText().toString().trim()) ? "10" : edit_num.getText().toString().trim();
                // test_text is only looked up at the end of onCreate; this listener reads it at
                // click time, after onCreate has finished.
                test_text.setTextSize(8);
                test_text.setText(num);
            }
        });


        alertDialog = new IOSNumSetTypeOneAlertDialog(Test1Activity.this);
        // builder() is called before the title and buttons are set on the same dialog object.
        alertDialog
                .builder()
                .setTitle("请输入数量");
        alertDialog
                .setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                .setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's current value is shown as a toast, turned into text
                                // by string concatenation.
                                ToastUtils.show(Test1Activity.this, "" + alertDialog.getValue());
                            }
                        });

        // The limits bound the values the dialog can return to 2 through 15.
        alertDialog.setMaxValue(15);
        alertDialog.setMinValue(2);
        alertDialog.setRecycle(true);


        int[] imgs = {R.drawable.share_qq,R.drawable.share_wechat};
        // Labels and images pair up by index, giving "QQ0" with the first drawable and "微信0" with
        // the second.
        String[] items = {"QQ" + 0, "微信" + 0};

        actionSheet0Dialog = new IOSActionSheet0Dialog(this).builder();
        actionSheet0Dialog.setTitle("测试")
                .addSheetItems(items, imgs,IOSActionSheet0Dialog.SheetItemColor.Blue,new IOSActionSheet0Dialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                });


        test_text = (TextView) findViewById(R.id.test_text);
        test_text.setTextSize(15);
        test_text.setText("￥15.86");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_test_1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled without doing anything; other items fall
            // through to the default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
