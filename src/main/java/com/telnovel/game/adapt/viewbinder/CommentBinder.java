/*
 * Builds or refreshes one comment row, keeping its three text views in a holder stored in the
 * view's tag.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.util.StringUtils;

/**
 * 评论列表的一行：作者、时间、内容。
 */
public class CommentBinder {

	public View getCommentsView(Context cxt, Comment comment, View convertView) {
		ViewHolder holder;
		// A recycled view whose tag is not this holder came from another layout, so a fresh view
		// is inflated instead of cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			// Inflated with no parent, so the layout's root params are not applied here.
			convertView = LayoutInflater.from(cxt).inflate(R.layout.news_detail_comment_layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.time = (TextView) convertView.findViewById(R.id.data);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(comment.getAuthorName());
		// A time of zero or less shows an empty string instead of a formatted time.
		holder.time.setText(comment.getTime() > 0 ? StringUtils.formatCommentTime(comment.getTime()) : "");
		holder.content.setText(comment.getContent());
		return convertView;
	}

	private static class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
	}
}
