/*
 * Shows the hotel pictures passed in the intent's "pics" extra as a grid of large images, and
 * opens HotelPicsSingleShowActivity with the whole list and the tapped index. initData reads the
 * list first; when it is missing or empty, the activity finishes and onCreate returns before any
 * view is bound. finish clears the list and drops the reference.
 */
package com.talletia.bee2c.hotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenretec.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletia.base.service.util.Bee2cBaseActivity;
import com.talletia.base.service.util.CommonAdapter;
import com.talletia.base.service.util.ViewHolder;
import com.talletia.bee2c.view.PressImageView;
import com.talletia.etc.model.mobile.MobileHotelPic;

import java.util.ArrayList;

public class HotelPicGridListActivity extends Bee2cBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Null or empty means the screen finishes without binding any view.
     */
    private ArrayList<MobileHotelPic> pics;
    private GridView mGridView;
    private CommonAdapter<MobileHotelPic> mAdapter;
    private TextView tvTitle;
    private PressImageView backPress;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_pic_grid_list);
        initData();
        // The early return is needed because initView reads pics.size() and binds the adapter to
        // pics.
        if (pics == null || pics.size() == 0) {
            return;
        }
        initView();
        initListener();

    }

    private void initData() {
        pics = (ArrayList<MobileHotelPic>) getIntent().getSerializableExtra("pics");
        if(pics == null || pics.size() == 0){
            finishActivity();
        }else{
            // The same placeholder covers loading, an empty URI and a failed load. RGB_565 uses
            // two bytes per pixel instead of four, which halves decoded image memory.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.image_failedc) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.image_failedc) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.image_failedc) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                    .build();// 构建完成
        }
    }

    private void initView() {
        backPress = (PressImageView) findViewById(R.id.common_title_bar_layout_back_pressview);
        tvTitle = (TextView) findViewById(R.id.common_title_bar_layout_titlebar_tv);
        tvTitle.setText("酒店照片("+pics.size()+"张)");
        mGridView = (GridView) findViewById(R.id.activity_hotel_pic_grid_list_gv);
        mAdapter = new CommonAdapter<MobileHotelPic>(this,pics,R.layout.hotel_pic_grid_list_item) {
            @Override
            public void convert(ViewHolder helper, MobileHotelPic item) {
                ImageView imageView = (ImageView) helper.getView(R.id.hotel_pic_grid_list_item_iv);
                // Each cell loads the large picture URL through the shared ImageLoader with the
                // options built in initData.
                ImageLoader.getInstance().displayImage(item.getBigPicUrl(), imageView, options);
            }
        };
        mGridView.setAdapter(mAdapter);
    }

    private void initListener() {
        backPress.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_layout_back_pressview:
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the list on finish empties the picture entries this activity holds, and pics is
     * null afterwards.
     */
    @Override
    public void finish() {
        super.finish();
        if(pics != null && pics.size() > 0){
            pics.clear();
        }
        pics = null;
    }

    /**
     * The full list goes to the single-picture screen together with the tapped grid position under
     * "ind".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,HotelPicsSingleShowActivity.class);
        intent.putExtra("pics",pics);
        intent.putExtra("ind",position);
        startActivity(intent);
    }
}
