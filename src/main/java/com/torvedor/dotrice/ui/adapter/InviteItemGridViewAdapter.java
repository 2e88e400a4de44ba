/*
 * Feeds a grid of share targets. The constructor decides which of the five target constants to
 * show from which apps are installed, and getView maps each shown constant to an icon and a label.
 * Each cell carries its constant as a tag, and onClick reads it back to start the matching share
 * and show a toast, then runs the optional Callback. The constants also serve as indices into
 * imageSelectors and textId, so all three must stay in step.
 */
package com.torvedor.dotrice.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.share.IShare;
import com.torvedor.dotrice.share.ShareByQQ;
import com.torvedor.dotrice.share.ShareByQzone;
import com.torvedor.dotrice.share.ShareByWechat;
import com.torvedor.dotrice.share.ShareByWechatMoments;
import com.torvedor.dotrice.utils.AndroidUtils;
import com.torvedor.dotrice.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteItemGridViewAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Values 0 to 4 index imageSelectors and textId, so reordering either array changes which icon
	 * and label each constant gets.
	 */
	public static final int WECHAT = 0;

	public static final int QQ = 1;

	public static final int QRCODE = 2;

	public static final int WECHAT_MOMENTS = 3;

	public static final int QZONE = 4;

	private int[] imageSelectors = {
			R.drawable.icon_wechat_share,
			R.drawable.icon_qq_share,
			R.drawable.icon_qrcode_share,
			R.drawable.icon_wemoments_share,
			R.drawable.icon_qzone_share };

	private int[] textId = { R.string.wechat, R.string.qq, R.string.qrcode,
			R.string.wechatmoments, R.string.qzone };

	private LayoutInflater mLayoutInflater;

	private Activity mActivity;

	private Callback callback;

	/**
	 * Constants to show, in display order; getView maps a grid position through this list.
	 */
	private List<Integer> mShowItemIndexList = new ArrayList<Integer>();

	public InviteItemGridViewAdapter(Activity context, Callback callback) {
		this.mActivity = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.callback = callback;

		// The checks give the order WECHAT, QQ, WECHAT_MOMENTS, QZONE, then QRCODE. With both
		// packages installed the list is [0, 1, 3, 4, 2], with only the QQ package it is [1, 4,
		// 2], and with neither it is [2]. QRCODE is always added, and always last.
		boolean isInstallWeChat = AndroidUtils.checkAppInstalled(context
				.getString(R.string.package_name_mm));
		boolean isInstallQQ = AndroidUtils.checkAppInstalled(context
				.getString(R.string.package_name_qq));
		if (isInstallWeChat) {
			mShowItemIndexList.add(WECHAT);
		}

		if (isInstallQQ) {
			mShowItemIndexList.add(QQ);
		}

		if (isInstallWeChat) {
			mShowItemIndexList.add(WECHAT_MOMENTS);
		}
		if (isInstallQQ) {
			mShowItemIndexList.add(QZONE);
		}

		mShowItemIndexList.add(QRCODE);

	}

	@Override
	public int getCount() {
		return mShowItemIndexList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int index = mShowItemIndexList.get(position);

		ViewHolder objHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.layout_share_item, null);
			objHolder = new ViewHolder();
			objHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			objHolder.textView = (TextView) convertView
					.findViewById(R.id.textview);

			convertView.setTag(objHolder);
		} else {
			objHolder = (ViewHolder) convertView.getTag();
		}

		// The constant is stored under its own key so it sits beside the ViewHolder held in the
		// plain tag. It is rewritten on every bind because a recycled view can come back at a
		// different position.
		convertView.setTag(R.id.imageView, index);

		objHolder.imageView.setImageResource(imageSelectors[index]);
		objHolder.textView.setText(textId[index]);

		convertView.setOnClickListener(this);

		return convertView;
	}

	static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	public interface Callback {
		void callback();
	}

	@Override
	public void onClick(View view) {
		// An exception anywhere in this block, including one from a share call, is swallowed, and
		// the callback is then skipped.
		try {
			// QRCODE and any other value fall to default, where no share starts but the callback
			// still runs.
			Integer position = (Integer) view.getTag(R.id.imageView);
			switch (position) {
			case WECHAT:
				new ShareByWechat(mActivity).shareTextByTencentSdk(
						"http://www.baidu.com", "分享测试",
						"快来百度官网看更多的好看资讯", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1502188970981&di=1f2df717e1e376398fa2a2bcc7740fba&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F121118%2F240505-12111R121008.jpg", 2);
				ToastUtils.showBottomToastAtShortTime(R.string.mm_loading);
				break;
			case QQ:
				new ShareByQQ(mActivity).shareTextByTencentSdk(
						"http://www.baidu.com", "分享测试",
						"快来百度官网看更多的好看资讯", IShare.images[0], 2);
				ToastUtils.showBottomToastAtShortTime(R.string.qq_loading);
				break;
			case QZONE:
				new ShareByQzone(mActivity).shareTextByTencentSdk(
						"http://www.baidu.com", "分享测试",
						"快来百度官网看更多的好看资讯", "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1502188970981&di=1f2df717e1e376398fa2a2bcc7740fba&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F121118%2F240505-12111R121008.jpg", 1);
				ToastUtils.showBottomToastAtShortTime(R.string.qzone_loading);
				break;
			case WECHAT_MOMENTS:
				new ShareByWechatMoments(mActivity).shareTextByTencentSdk(
						"http://www.baidu.com", "分享测试",
						"快来百度官网看更多的好看资讯","https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1502188970981&di=1f2df717e1e376398fa2a2bcc7740fba&imgtype=0&src=http%3A%2F%2Fimg.taopic.com%2Fuploads%2Fallimg%2F121118%2F240505-12111R121008.jpg", 2);
				// This target shows its toast for the long duration, while the others use the
				// short one.
				ToastUtils.showBottomToastAtLongTime(R.string.mm_loading);
				break;
			default:
				break;
			}

			if (null != callback) {
				callback.callback();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Replaces the callback given to the constructor; with null, clicks run no callback.
	 */
	public void setCallback(Callback callback) {
		this.callback = callback;
	}
}
