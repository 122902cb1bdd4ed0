/*
 * Shows bitmaps in a grid, each with a delete button except the last cell, and removes a bitmap
 * when its button is tapped. The list from the constructor or setBitmapList is used directly, so
 * removals change the caller's list.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter{
	 private LayoutInflater listContainer;          //视图容器  
	    private List<Bitmap> bmp = new ArrayList<Bitmap>();
	    
	    public GridViewAdapter(Context context , List<Bitmap> bmp) {   //信息集合
	        listContainer = LayoutInflater.from(context);
	        this.bmp = bmp;
	    }
	    
	    public void setBitmapList(List<Bitmap> bmp){
	        this.bmp = bmp;
	        notifyDataSetChanged();
	    }
	     
	    public Object getItem(int position) {
	        return null;
	    }
	 
	    public int getCount() {
	        return bmp.size();
	    }
	    
	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Removes by index through the int overload of remove, then redraws the grid.
	     */
	    private void removeItem(int item){
	    	bmp.remove(item);
	    	notifyDataSetChanged();
	    }
	    
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder = null;
	        if (convertView == null) {
	        	holder = new ViewHolder();
	            convertView = listContainer.inflate(R.layout.media_add_pic,
	                    null);
	            holder.imagePic = (ImageView) convertView.findViewById(R.id.item_grida_image);
	            holder.imageDel = (ImageView) convertView.findViewById(R.id.item_grida_del);
	          
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        holder.imagePic.setImageBitmap(bmp.get(position));
	        // The last cell never shows a delete button; with three bitmaps, positions 0 and 1
	        // show it and 2 does not.
	        if((position +1) == bmp.size()){
	        	holder.imageDel.setVisibility(View.GONE);
	        } else {
	        	holder.imageDel.setVisibility(View.VISIBLE);
	        }
	        
	        // A new listener per bind holds the current position, so a recycled cell deletes the
	        // index it now shows.
	        holder.imageDel.setOnClickListener(new OnClickDelListener(position));
	        return convertView;
	    }
	 
	    private final class OnClickDelListener implements View.OnClickListener{

	        private int position;
	    	public OnClickDelListener(int _position){
	    		position = _position;
	    	}
	    	
			@Override
			public void onClick(View view) {
				removeItem(position);
			}
	    }
	    
	public class ViewHolder { 
        public ImageView imagePic;
        public ImageView imageDel;
    }
}
