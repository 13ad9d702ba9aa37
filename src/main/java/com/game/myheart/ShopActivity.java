/*
 * Shows the in-game item shop and sells items for gold. The list adapter looks up which item types
 * the role owns and offers each at its next star level from BaseData. Tapping a row stores that
 * offer in curItem and switches from the list layout to the detail layout. ShopBuy then checks
 * storage space, ownership and gold before adding the item and deducting its price.
 * notifyDataSetChanged makes the list re-derive its offers from the updated role, and OpenShop2
 * opens the real-money gold shop.
 */
package com.game.myheart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.vo.BaseData;
import com.game.vo.ItemVO;
import com.game.vo.RoleVO;

public class ShopActivity extends Activity {
	
	RoleVO rolevo;
	MyLoveApplication application;
	ShopAdapter saImageItems;
	/**
	 * Offer picked in the list; ShopBuy works on this value, and it stays set after CloseBuy.
	 */
	ItemVO curItem;
	ShopActivity self;
	
	/**
	 * Two labels, one per layout, show the same gold total and are set together whenever the total
	 * changes here.
	 */
	TextView moneyTextView1;
	TextView moneyTextView2;
	RelativeLayout shoplistlayout;
	LinearLayout shopbuylayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shopactivity);
		
		self=this;
		application = (MyLoveApplication)getApplication();
		rolevo = application.getRole();
		
		shoplistlayout=(RelativeLayout)findViewById(R.id.shoplistlayout);
		shopbuylayout=(LinearLayout)findViewById(R.id.shopbuylayout);
		shoplistlayout.setVisibility(View.VISIBLE);
		shopbuylayout.setVisibility(View.INVISIBLE);
		
		moneyTextView1=(TextView)findViewById(R.id.MoneyTextView1);
		moneyTextView2=(TextView)findViewById(R.id.MoneyTextView2);
		moneyTextView1.setText(""+rolevo.getGold());
		moneyTextView2.setText(""+rolevo.getGold());

		ListView listview = (ListView) findViewById(R.id.listView1);
		saImageItems = new ShopAdapter(this);
		listview.setAdapter(saImageItems);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                // Records the tapped row and invalidates the list so getView runs again for the
                // visible rows.
                saImageItems.setSelectItem(position);  
                saImageItems.notifyDataSetInvalidated();  
                
				curItem = (ItemVO) saImageItems.getItem(position);
				// curItem is null when the BaseData lookup in getItem finds no entry, and then a
				// toast is shown instead of the detail view.
				if (curItem != null) {
					ImageView itemimage=(ImageView)findViewById(R.id.ItemImageView2);
					// item images are laid out consecutively from this drawable id
					itemimage.setBackgroundResource(R.drawable.item00+curItem.type);
					TextView itemtext=(TextView)findViewById(R.id.ItemTextView);
					itemtext.setText(curItem.desc);
					shoplistlayout.setVisibility(View.INVISIBLE);
					shopbuylayout.setVisibility(View.VISIBLE);					
				} else
					Toast.makeText(ShopActivity.this, "无此物品!",
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void backToHome(View view) {
		finish();
	}
	
	public void CloseBuy(View view){
		shopbuylayout.setVisibility(View.INVISIBLE);
		shoplistlayout.setVisibility(View.VISIBLE);
	}

	public void ShopBuy(View view) {
		if (curItem != null) {
			// Owned copy of this item type, or null; decides which of the three rules below
			// applies.
			ItemVO olditem = rolevo.getRoleItem(curItem.type);
			// A new type needs a free slot, so a role whose item list size equals getMaxitemcount
			// is refused; an owned type is refused unless the offer has a higher star; otherwise
			// the price is checked. Example: owning star 3 and being offered star 4 reaches the
			// gold check.
			if (olditem==null
					&& rolevo.getMaxitemcount() == rolevo.getItemList().size()) {
				Toast.makeText(this, "储藏空间不足!", Toast.LENGTH_SHORT).show();
				return;
			} else if (olditem!=null
					&& olditem.star >= curItem.star) {
				Toast.makeText(this, "已有此物品!", Toast.LENGTH_SHORT).show();
				return;
			} else{
				// Only price type 1 (gold) completes a sale; type 2 shows a message and buys
				// nothing, and any other value falls through with no message.
				if(curItem.pricetype==1){
					// Example: with 500 gold a price of 800 is refused; with 800 gold the sale
					// goes through and leaves 0, since only strictly less is refused.
					if(rolevo.getGold()<curItem.price){
						Toast.makeText(this, "金币不足!", Toast.LENGTH_SHORT).show();	
					}else{
						rolevo.addItem(curItem);
						// Gold is deducted by passing the negative price to addGold.
						rolevo.addGold(-curItem.price);
						Toast.makeText(this, "购买成功!", Toast.LENGTH_SHORT).show();
						moneyTextView1.setText(""+rolevo.getGold());
						moneyTextView2.setText(""+rolevo.getGold());
						shopbuylayout.setVisibility(View.INVISIBLE);
						shoplistlayout.setVisibility(View.VISIBLE);					
					}
				}else if(curItem.pricetype==2){
					Toast.makeText(this, "高级货币还未处理!", Toast.LENGTH_SHORT).show();
				}
			}
		} else
			Toast.makeText(this, "无此物品!", Toast.LENGTH_SHORT).show();
		// Runs on every path, refusals included; after a sale the bought row is rebuilt from the
		// role and shows the next star level.
		saImageItems.notifyDataSetChanged();
	}

	// 商店物品列表适配器
	public class ShopAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		View view = null;
		TextView itemname, itemdesc, itemprice;
		ImageView itemimage;
		
		public ShopAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One row per item type; row position p shows type p + 1.
			return BaseData.ItemCount;
		}

		// next star level of the item the role owns, or level 1 if not owned
		@Override
		public Object getItem(int position) {
			// Keys in baseitemlist are "type_star": position 0 with nothing owned gives "1_1",
			// owning star 4 gives "1_5", and star 9 or more stays at "1_9", so a star-9 item is
			// still offered at star 9.
			ItemVO roleitem = rolevo.getRoleItem(position + 1);
			ItemVO item = null;
			if (roleitem == null) {
				item = BaseData.baseitemlist
						.get(position + 1 + "_" + 1);
			} else if (roleitem.star < 9) {
				item = BaseData.baseitemlist
						.get(position + 1 + "_"
								+ (roleitem.star + 1));
			} else {
				item = BaseData.baseitemlist
						.get(position + 1 + "_" + 9);
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		 /**
		  * Row last tapped, -1 until the first tap; getView compares each position with it.
		  */
		 private int selectItem = -1; 
		 public void setSelectItem(int selectItem) {  
	            this.selectItem = selectItem;  
	        } 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list supplies one; the child views are looked up
			// again on every call and kept in adapter fields, so those fields refer only to the
			// row last bound.
			if (convertView == null) {
				view = mInflater.inflate(R.layout.shopitem, parent, false);
			} else
				view = convertView;
			itemname = (TextView) view.findViewById(R.id.itemname);
			itemimage = (ImageView) view.findViewById(R.id.ItemImageView);
			itemprice = (TextView) view.findViewById(R.id.itemprice);
			itemdesc = (TextView) view.findViewById(R.id.itemdesc);
			ItemVO item = (ItemVO) getItem(position);
			int rid = R.drawable.item00 + item.type;
			// addtype is 1-based into EffectName, e.g. addtype 2 with addvalue 15 gives
			// EffectName[1] + " + 15%".
			String desc=BaseData.EffectName[item.addtype-1]+" + "+item.addvalue+"%";
			String name = item.name;
			// Price suffix follows pricetype: 1 uses PriceName1, any other value PriceName2.
			String price=""+item.price+(item.pricetype==1?BaseData.PriceName1:BaseData.PriceName2);
			itemimage.setBackgroundResource(rid);
			itemname.setText(name);
			itemprice.setText(price);
			itemdesc.setText(desc);			
	        if (position == selectItem) {  
	            view.setBackgroundColor(Color.TRANSPARENT);  
	        } else {  
	            view.setBackgroundColor(Color.TRANSPARENT);  
	        } 
			return view;
		}
	}
	
	@Override  
    protected void onPause() {  
        super.onPause();  
        System.out.println("mainmenu onPause");  
    }  
	@Override  
    protected void onResume() {  
        super.onResume();  
        System.out.println("mainmenu onResume");  
    }  
	
	public void OpenShop2(View view){

		Intent intent = new Intent();   
        intent.setClass(this, Shop2Activity.class); 
        Bundle bundle= new Bundle();
        bundle.putInt("flag", 1);
        intent.putExtras(bundle);
        // Starts Shop2Activity for a result with request code 1, passing an int extra "flag" set
        // to 1.
        this.startActivityForResult(intent, 1);
	}
	
}
