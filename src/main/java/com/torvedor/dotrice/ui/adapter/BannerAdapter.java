/*
 * Pages a list of BannerItem objects through a PagerAdapter. Each page is a RelativeLayout holding
 * a full-size image, loaded from the item's picture URL, plus a small corner image view. Pages are
 * built once per position and cached in mLayouts, so later calls for the same position only reload
 * the image; clear() drops that cache. A single tap on a page goes through onTouch, which records
 * the page position, into a GestureDetector whose tap handler calls that item's onItemClick.
 * setListData and addNativeAd change the list and then call notifyDataSetChanged, and
 * getItemPosition makes every page be rebuilt after such a change.
 */
package com.torvedor.dotrice.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.ui.adapter.banner.BannerItem;
import com.torvedor.dotrice.utils.AndroidUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements
		View.OnTouchListener {
	/**
	 * Params shared by every page's image view, so the image fills the whole page.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	private List<BannerItem> mBannerItems = null;
	private Activity mActivity;
	/**
	 * Cache of built page layouts keyed by position. Entries stay after destroyItem removes the
	 * view from the container, so a page that comes back at the same position reuses its layout.
	 */
	private HashMap<Integer, RelativeLayout> mLayouts = new HashMap<Integer, RelativeLayout>();
	/**
	 * Position of the page last touched. onTouch sets it before the event reaches the gesture
	 * detector, and the tap handler reads it.
	 */
	private int mClickPosition = -1;
	private GestureDetector mGestureDetector;

	public BannerAdapter(Activity activity) {
		mActivity = activity;
		mLayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// onTouch set mClickPosition for this same event sequence, so this picks the item
				// of the page that was tapped.
				BannerItem bannerItem = mBannerItems.get(mClickPosition);
				bannerItem.onItemClick();

				return super.onSingleTapUp(e);
			}
		});
	}

	@Override
	public int getCount() {
		return null == mBannerItems ? 0 : mBannerItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("debugtag1234-->bannerAdapter" + position);
		RelativeLayout layout = mLayouts.get(position);
		// getLayoutParams gives the container's own params object, so the MATCH_PARENT sizes below
		// apply to the container, and a new page layout receives that same object.
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		BannerItem bannerItem = mBannerItems.get(position);
		if (null == layout) {

			layout = new RelativeLayout(mActivity.getApplication());

			layout.setLayoutParams(layoutParams);

			SimpleDraweeView simpleDraweeView = new SimpleDraweeView(
					mActivity.getApplication());
			simpleDraweeView.setLayoutParams(mLayoutParams);

			GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder
					.newInstance(mActivity.getResources())
					.setPlaceholderImage(
							mActivity
									.getResources()
									.getDrawable(
											R.drawable.bg_simpledrawerview_place_holder),
							ScalingUtils.ScaleType.FIT_XY)
					.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

			simpleDraweeView.setHierarchy(builder.build());
			// Index 0 matters because the image is found again later through layout.getChildAt(0),
			// for cached layouts as well.
			layout.addView(simpleDraweeView, 0);

			ImageView imageView = new ImageView(mActivity.getApplication());
			if (null != imageView) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Sizes scale with screen density: at density 3.0 the corner image is 38*2*3/3 =
				// 76 px high and 40*2*3/3 = 80 px wide.
				param.height = (int) (38 * 2 * AndroidUtils.getDensity() / 3);
				param.width = (int) (40 * 2 * AndroidUtils.getDensity() / 3);
				imageView.setLayoutParams(param);
				layout.addView(imageView, 1);
			}

			mLayouts.put(position, layout);
		}

		// Runs for cached and new layouts alike, so a reused page still shows the current item's
		// picture.
		if (null != bannerItem) {
			SimpleDraweeView simpleDraweeView = (SimpleDraweeView) layout
					.getChildAt(0);
			simpleDraweeView.setImageURI(bannerItem.getPictureUrl());
		}
		// The tag holds the position as an Integer; onTouch reads it back through toString and
		// parseInt.
		layout.setTag(position);

		layout.setOnTouchListener(this);

		// A cached layout that is still attached is not added again, because adding a view that
		// already has a parent throws.
		if (layout.getParent() == null) {
			container.addView(layout);
		}

		return layout;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	/**
	 * 解决数据更新后，旧的数据会显示的问题
	 *
	 * @param object
	 * @return 这个就返回PagerAdapter.POSITION_NONE，就可以了这里的问题。
	 * 效果就是，重新加载所有子View。
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Only empties the cache. Views already in the container stay, and the next instantiateItem
	 * builds fresh layouts.
	 */
	public void clear() {
		mLayouts.clear();
	}

	public void setListData(List<BannerItem> data) {
		this.mBannerItems = data;

		notifyDataSetChanged();
	}

	/**
	 * Replaces the first item of the same banner type in place. Otherwise it inserts the item at
	 * index 2, or appends it when fewer than two items exist (size 0 gives index 0, size 1 gives
	 * index 1, size 5 gives index 2). setListData must have been called with a modifiable list
	 * first.
	 */
	public void addNativeAd(BannerItem item) {
		boolean isAdded = false;
		for (int i = 0; i < this.mBannerItems.size(); ++i) {
			BannerItem tempItem = mBannerItems.get(i);
			if (item.getBannerType() == tempItem.getBannerType()) {
				mBannerItems.remove(i);
				mBannerItems.add(i, item);
				isAdded = true;
				break;
			}
		}

		if (!isAdded) {
			if (mBannerItems.size() < 2) {
				mBannerItems.add(mBannerItems.size(), item);
			} else {
				mBannerItems.add(2, item);
			}
		}

		int baiduAdPosition = -1;
		int gdtAdPosition = -1;
		// Records the last index of the BAIDU type and the last index of the GDT type.
		for (int i = 0; i < mBannerItems.size(); ++i) {
			BannerItem item1 = mBannerItems.get(i);
			if (BannerItem.BANNER.BAIDU == item1.getBannerType()) {
				baiduAdPosition = i;
			}

			if (BannerItem.BANNER.GDT == item1.getBannerType()) {
				gdtAdPosition = i;
			}
		}

		// keep the GDT ad ahead of the Baidu ad
		if (-1 != baiduAdPosition && -1 != gdtAdPosition && (baiduAdPosition < gdtAdPosition)) {
			BannerItem baiduItem = mBannerItems.get(baiduAdPosition);
			BannerItem gdtItem = mBannerItems.get(gdtAdPosition);

			// Each remove is followed by an add at the same index, so the list size never changes
			// and the second index pair still holds. For example, [A, BAIDU, GDT] with baidu at 1
			// and gdt at 2 becomes [A, GDT, BAIDU].
			mBannerItems.remove(gdtAdPosition);
			mBannerItems.add(gdtAdPosition, baiduItem);

			mBannerItems.remove(baiduAdPosition);
			mBannerItems.add(baiduAdPosition, gdtItem);
		}

		notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The position comes from the tag set in instantiateItem and is stored before the event is
		// passed on.
		mClickPosition = Integer.parseInt(v.getTag().toString());
		mGestureDetector.onTouchEvent(event);
		// Returning true consumes the whole touch sequence, so the detector sees both the down and
		// up events it needs to recognise a single tap.
		return true;
	}

	public BannerItem getItem(int position) {
		BannerItem itemToDisplay = null;
		// Returns null when no list is set or when position is at or past the end.
		if (mBannerItems != null && position < mBannerItems.size()) {
			itemToDisplay = mBannerItems.get(position);
		}
		return itemToDisplay;
	}
}
