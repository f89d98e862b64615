/*
 * Shows a two-column grid of a business's photos from the image list passed in the intent extra
 * "DATA", and closes with a toast when that extra is missing. Each cell loads its image by URL
 * through afinal's FinalBitmap. Tapping a cell opens BusinessPhotoDetailView with the same list
 * and the tapped position.
 */
package com.welsatix.realconvenient;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.ImageInfo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BusinessPhotoPageActivity extends BaseHaveTopBackActivity{
	private GridView gv;
	private ArrayList<ImageInfo> images;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail_photo_page_view);
		// Unchecked cast of the serialized extra; a missing extra yields null, which takes the
		// else branch.
		images=(ArrayList<ImageInfo>) getIntent().getSerializableExtra("DATA");
		if(images!=null){
			initWidget();
		}else{
			C.showToast(mActivity, resources.getString(R.string.downloadFail));
			finish();
		}
	};
	private void initWidget() {
		initBack();
		gv=(GridView) findViewById(R.id.business_detail_photo_page_grid);
		gv.setOnItemClickListener(myitemclick);
		MyAdapter mAdapter=new MyAdapter(images);
		gv.setAdapter(mAdapter);
	}
	AdapterView.OnItemClickListener myitemclick=new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The whole list goes along with the tapped index, so the detail view can page from
			// that photo.
			Intent it = new Intent(mActivity,BusinessPhotoDetailView.class);
			it.putExtra("DATA", images);
			it.putExtra("DATAINDEX", position);
			startActivity(it);
		}
	};
	class MyAdapter extends BaseAdapter{
		
		private ArrayList<ImageInfo> dataList;
		private int picWidth = 0;//图片大小
		
		public MyAdapter(ArrayList<ImageInfo> datalist) {
			dataList = datalist;
			//得到屏幕的宽度;
			 DisplayMetrics dm = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(dm);
			 // Half the screen width minus 10 leaves room for the 5-pixel margins on each side of
			 // a cell; on a 720-pixel screen each cell is 350 wide, and 350 + 10 = 360 per column
			 // fills 720.
			 picWidth = dm.widthPixels / 2 - 10;
		}

		public int getCount() {
			return dataList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		class ViewHolder{
			TextView mainlayout;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh=null;
			// Views are inflated and sized only once; recycled views reuse the holder stored in
			// their tag.
			if(convertView==null){
				convertView=LayoutInflater.from(mActivity).inflate(R.layout.business_photo_page_item, null);
				vh=new ViewHolder();
				vh.mainlayout=(TextView) convertView.findViewById(R.id.business_photo_page_mainlayout);
				//设置图片的大小是屏幕大小的一半
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.mainlayout.getLayoutParams();
		        params.width = picWidth; 
		        params.height = picWidth;
		        params.setMargins(5, 5, 5, 5);
		        vh.mainlayout.setLayoutParams(params);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			// Runs on every bind, so a recycled cell always gets the image for its new position.
			FinalBitmap.create(mActivity).display(vh.mainlayout, dataList.get(position).getUrl());
			return convertView;
		}
		
	}
}
