/*
 * Shows an activity's add-on items as a tappable list where each row can be selected and, when the
 * activity uses stock, given a quantity. The constructor builds one SelectedItemBean per activity
 * item into listData, which holds all per-row state. getView redraws each row from that state. Row
 * clicks toggle selection under the activity's maximum-select and stock rules, and the quantity
 * field's watcher writes typed counts back, capped at the item's stock. Rejections are posted to
 * mHandler, which shows them as toasts.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActive;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActiveItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EnterForActivityAdapter extends BaseAdapter {
    private Context mContext;
    
    /**
     * Supplies the item list plus the flags (price, stock, maximum selections) that decide labels,
     * click rules and whether quantities are kept.
     */
    private MciMediaNoticeActive activity;
    
    /**
     * Rows in the same order as activity.getLAddItems(); positions passed to getView, the click
     * listener and the watcher index into it.
     */
    private List<SelectedItemBean> listData = new ArrayList<EnterForActivityAdapter.SelectedItemBean>();
    
    private static final int CANNOT_SELECT_MORE = 1;
    private static final int ONLY_SELECT_ITEMS = 2;
    
    /**
     * Only the most recently created watcher is kept, so getView can detach it before building the
     * next one.
     */
    private MyTextWatcher myTextWatcher;
    
    /**
     * Click handlers post here rather than toasting directly; CANNOT_SELECT_MORE carries the
     * maximum in msg.obj as a boxed Integer.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CANNOT_SELECT_MORE:
				int num = (int) msg.obj;
				ToastUtil.showToast("最多只能选择" + num + "项");
				break;
			case ONLY_SELECT_ITEMS:
				ToastUtil.showToast("当前选项库存不足，不允许选择");
				break;
			default:
				break;
			}
		}
    };
    
    public EnterForActivityAdapter(Context context, MciMediaNoticeActive activity) {
        this.mContext = context;
        this.activity = activity;
        initData();
    }

    /**
     * A null item list leaves listData empty, so the list shows no rows. Every row starts
     * unselected with a count of zero.
     */
    private void initData() {
        List<MciMediaNoticeActiveItem> items = activity.getLAddItems();
        if (items != null) {
            for (MciMediaNoticeActiveItem item : items) {
                SelectedItemBean sib = new SelectedItemBean();
                sib.setSelected(false);
                sib.setItemCount(0);
                sib.setItemName(formatItemName(item));
                sib.setTotalCount(item.getFStockCount());
                listData.add(sib);
            }
        }
    }

    /**
     * Builds the row label from the title, adding "price/unit" when prices are used and a stock
     * suffix when stock is used. A stock of -1 gets the unlimited suffix; any other value is shown
     * as the remaining count, so 3 gives the remaining-3 suffix.
     */
    private String formatItemName(MciMediaNoticeActiveItem item) {
        String name = item.getFTitle();
        if (activity.isFIsUsePrice()) {
            name = name + "  " + item.getFPrice() + "/" + item.getFUnitName();
        }
        if (activity.isFIsUseStock()) {
            if (item.getFStockCount() == -1) {
                name = name + "(不限)";
            } else {
                name = name + "(余" + item.getFStockCount() + ")";
            }
        }
        return name;
    }
    
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public SelectedItemBean getItem(int arg0) {
        return listData.get(arg0);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    /**
     * Returns the adapter's own list, so callers read the live selection and counts that clicks
     * and typing update.
     */
    public List<SelectedItemBean> getListData() {
        return listData;
    }

    /**
     * A new row view is inflated on every call and convertView is not reused, so holder state
     * never carries over between rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.media_activity_select_item, null);
        
        holder.name = (TextView) convertView.findViewById(R.id.media_activity_select_item_name);
        holder.imgSelect = (ImageView) convertView.findViewById(R.id.media_activity_select_is_selected);
        holder.edtNumber = (EditText) convertView.findViewById(R.id.media_activity_select_item_number);
        convertView.setTag(R.id.tag_first, holder);
        holder.name.setText(listData.get(position).getItemName());
        // The quantity field is shown only for selected rows when stock is used. Every other row
        // has its count forced to 0, so deselecting a row or turning stock off clears any quantity
        // typed earlier.
        if (listData.get(position).isSelected) {
            holder.imgSelect.setImageResource(R.drawable.icon_checkbox_checked);
            convertView.setBackgroundResource(R.drawable.btn_selectionbar_acticve);
            if (activity.isFIsUseStock()) {
                holder.edtNumber.setVisibility(View.VISIBLE);
            } else {
                holder.edtNumber.setVisibility(View.GONE);
                listData.get(position).setItemCount(0);
            }
        } else {
            holder.imgSelect.setImageResource(R.drawable.icon_checkbox_unchecked);
            convertView.setBackgroundResource(R.drawable.btn_selectionbar_nor);
            holder.edtNumber.setVisibility(View.GONE);
            listData.get(position).setItemCount(0);
        }
        // Detaches the last watcher if it is attached here. The text is set before the new watcher
        // is added, so this programmatic setText does not pass through afterTextChanged.
        if (myTextWatcher != null) {
            holder.edtNumber.removeTextChangedListener(myTextWatcher);
        }
        holder.edtNumber.setText(listData.get(position).getItemCount() + "");
        myTextWatcher = new MyTextWatcher(position, holder.edtNumber);
        holder.edtNumber.addTextChangedListener(myTextWatcher);
        convertView.setOnClickListener(new onItemClickListeners(position));
        return convertView;
    }
    
    private class ViewHolder {
        TextView name;
        ImageView imgSelect;
        EditText edtNumber;
    }
    
    /**
     * Handles taps on a whole row. Deselecting is always allowed. Selecting is allowed only while
     * fewer rows than getFMaxSelect() are selected, or when the maximum is 0, which means no
     * limit.
     */
    private class onItemClickListeners implements View.OnClickListener {
    	private int position;

		public onItemClickListeners(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Counts the rows selected before this tap. For example, with a maximum of 2 and two
			// rows selected, tapping a third unselected row posts CANNOT_SELECT_MORE with 2 and
			// leaves it unselected.
			int selectedCount = 0;
			for (SelectedItemBean b : listData) {
				if (b.isSelected) {
					selectedCount++;
				}
			}
			if (activity.isFIsUseStock()) {
				// With stock in use, an item whose stock is 0 cannot be toggled at all, not even
				// to deselect. The row is not redrawn.
				if (listData.get(position).totalCount == 0) {
					Message message = new Message();
					message.what = ONLY_SELECT_ITEMS;
					mHandler.sendMessage(message);
				} else {
					if (listData.get(position).isSelected) {
						listData.get(position).setSelected(false);
					} else {
						if (activity.getFMaxSelect() > selectedCount || activity.getFMaxSelect() == 0) {
							listData.get(position).setSelected(true);
						} else {
							Message message = new Message();
							message.what = CANNOT_SELECT_MORE;
							message.obj = activity.getFMaxSelect();
							mHandler.sendMessage(message);
						}
					}
					// Redrawing through getView also applies the count reset for rows that are now
					// unselected.
					notifyDataSetChanged();
				}
			} else {
				if (listData.get(position).isSelected) {
					listData.get(position).setSelected(false);
				} else {
					if (activity.getFMaxSelect() > selectedCount || activity.getFMaxSelect() == 0) {
						listData.get(position).setSelected(true);
					} else {
						Message message = new Message();
						message.what = CANNOT_SELECT_MORE;
						message.obj = activity.getFMaxSelect();
						mHandler.sendMessage(message);
					}
				}
				notifyDataSetChanged();
			}
		}
    }
    
    /**
     * Per-row state: label, whether selected, chosen quantity and stock. A totalCount of -1 means
     * unlimited.
     */
    public class SelectedItemBean {
        private boolean isSelected;
        private int itemCount;//选择的数量
        private String itemName;
        private int totalCount;//总共能选择的数量
        
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
    }
    
    /**
     * Writes the number typed in one row's quantity field back to listData at that position.
     */
    private class MyTextWatcher implements TextWatcher {

        private int position;
        private EditText editText;
        
        public MyTextWatcher(int position, EditText editText) {
            this.position = position;
            this.editText = editText;
        }
        
        @Override
        public void afterTextChanged(Editable edit) {
            // Empty or blank text is ignored, so the stored count keeps its previous value. Counts
            // are stored only when the activity uses stock.
            if (!edit.toString().trim().isEmpty()) {
                int count = Integer.valueOf(edit.toString().trim());
                if (activity.isFIsUseStock()) {
                    if (getItem(position).totalCount == -1) {
                    	listData.get(position).setItemCount(count);
                    } else {
                		// Caps the count at the item's stock. For example, with stock 5, typing 8
                		// stores 5. The redraw then rebuilds the rows so the field shows 5, and
                		// the soft keyboard is hidden.
                		if (count > getItem(position).totalCount) {
                			count = getItem(position).totalCount;
                			listData.get(position).setItemCount(count);
                			notifyDataSetChanged();
                			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
                			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
                		} else {
                			listData.get(position).setItemCount(count);
                		}
					}
                }
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        
    }
}
