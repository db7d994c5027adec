/*
 * Fills a ListView inside the scrollable page with locally generated test persons and appends ten
 * more whenever the user nears the bottom. init puts 20 entries into allDataSource and passes that
 * same list object to the adapter. So addDatas in the scroll listener also grows allDataSource,
 * and getData slices from the grown list. pullToRefresh only resets lastPosition, the start index
 * getData reads, and no request is made anywhere.
 */
package com.dorviria.zg.activity.maisha.fenlei;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.base.ScrollAbleFragment;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.ui.listView.recyclerView.LoadingFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TextListFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {

    @Res(R.id.listView)
    private ListView mListview;
    RecyclerViewAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadingFooter mLoadingFooter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_text_list;
    }
    private int lastPosition = 0;
    int page = 1;
    private int size = 10;


    /**
     * Shared with the adapter as its mValues, so every append also lands here.
     */
    private final List<Person> allDataSource = new ArrayList<>();

    /**
     * Checked by the scroll listener before appending, and set back to false after each append.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void init(Bundle savedInstanceState) {

        // Each age is a random value from 0 to 99 stored as text, for example ("test3", "57").
        for (int i = 0; i < 20; i++)
            allDataSource.add(new Person(
                    "test" + i
                    , "" + new Random().nextInt(100)
            ));

        mLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new RecyclerViewAdapter(
           allDataSource);
        mListview.setAdapter(adapter);
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 接近底部时追加一页测试数据
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 4
                        && !isLoadingMore) {
                    // The listener fires when the last visible row is within four of the end. With
                    // 20 rows, first visible 10 and 7 visible, 17 >= 16, so a page is added.
                    page++;
                    List<Person> pagePersons = new ArrayList<Person>();

                    // Each page maps to ten consecutive indices: page 2 builds test10 to test19,
                    // page 3 builds test20 to test29.
                    for (int i = (page - 1) * 10; i < page * 10; i++)
                        pagePersons.add(new Person(
                                "test" + i
                                , "" + new Random().nextInt(100)
                        ));
                    adapter.addDatas(pagePersons);
                    // addDatas only changes the list, so the ListView shows the new rows only
                    // after this notification.
                    adapter.notifyDataSetChanged();

                    isLoadingMore = false;
                }
            }
        });

    }


    @Override
    public View getScrollableView() {
        return mListview;
    }

    @Override
    public void pullToRefresh() {
        lastPosition = 0;
    }

    @Override
    public void refreshComplete() {
    }

    /**
     * Returns up to size (10) entries from lastPosition as a subList view of allDataSource rather
     * than a copy. With 25 entries and lastPosition 20, end is clamped to 25 and indices 20 to 24
     * come back. A lastPosition past the end makes subList throw; the exception is printed and
     * null is returned.
     */
    public List<Person> getData() {
        try {
            int end = allDataSource.size();
            if (lastPosition + size <= allDataSource.size()) {
                end = lastPosition + size;
            } else {
                end = allDataSource.size();
            }
            return allDataSource.subList(lastPosition, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 实体类
     */
    class Person {
        // 姓名
        String name;
        // 年龄
        String age;

        Person(String name, String age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

    }

    /**
     * adapter
     */
    class RecyclerViewAdapter extends BaseAdapter {

        /**
         * Same object as the fragment's allDataSource, so setData and addDatas change the
         * fragment's data too.
         */
        private List<Person> mValues;

        private boolean mIsStagger;

        public RecyclerViewAdapter(List<Person> items) {
            mValues = items;
        }

        public void switchMode(boolean isStagger) {
            mIsStagger = isStagger;
        }

        /**
         * Changes the contents in place instead of swapping the reference, so the list stays
         * shared with the fragment.
         */
        public void setData(List<Person> datas) {
            mValues.removeAll(mValues);
            mValues.addAll(datas);
        }


        public void addDatas(List<Person> datas) {
            mValues.addAll(datas);
        }

        @Override
        public int getCount() {
            return mValues.size();
        }

        @Override
        public Object getItem(int position) {
            return mValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call inflates a new row and a new ViewHolder and does not reuse convertView, so a
         * holder lives only with its own row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_maisha_list_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            onBindViewHolder(holder, position);
            return view;
        }

        /**
         * Only the image visibility and the name title are set, so price and old_price keep their
         * layout defaults.
         */
        public void onBindViewHolder(ViewHolder holder, int position) {
            ViewHolder mHolder = holder;
            mHolder.position = position;
            mHolder.itemView.setTag(position);
            mHolder.mItem = mValues.get(position);

            mHolder.img_url.setVisibility(View.VISIBLE);

            mHolder.title.setText(mValues.get(position).getName());

        }


        public class ViewHolder {

            public View itemView;
            public Person mItem;
            public ImageView img_url;
            public TextView title;
            public TextView price;
            public TextView old_price;
            public RelativeLayout layout;
            public int position;

            public ViewHolder(View view) {
                itemView = view;

                img_url = (ImageView) itemView.findViewById(R.id.img_url);

                title = (TextView) itemView.findViewById(R.id.title);
                price = (TextView) itemView.findViewById(R.id.price);
                old_price = (TextView) itemView.findViewById(R.id.old_price);
            }

            @Override
            public String toString() {
                // Adds the title text to the default description for debugging output.
                return super.toString() + " '" + title.getText() + "'";
            }
        }
    }
}
