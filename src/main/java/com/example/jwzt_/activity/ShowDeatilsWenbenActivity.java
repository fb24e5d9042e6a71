/*
 * Fills the detail layout's title, time, source and abstract from the "newsbean" extra, and
 * exposes the bean and the content area to the subclasses.
 */
package com.example.jwzt_.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jwzt_.R;
import com.garvavia.core.datedeal.bean.MainJsonBean;

/** Shows a text news item, the MainJsonBean "newsbean"; the other kinds add their attachments below it. */
public class ShowDeatilsWenbenActivity extends Activity {
	/**
	 * Set in onCreate, so subclasses may read it only after calling super.onCreate.
	 */
	protected MainJsonBean bean;
	protected LinearLayout ll_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_details);
		bean = (MainJsonBean) getIntent().getSerializableExtra("newsbean");
		((TextView) findViewById(R.id.tv_title)).setText(bean.getName());
		((TextView) findViewById(R.id.tv_time)).setText(bean.getPubtime());
		((TextView) findViewById(R.id.tv_source)).setText(bean.getNewsSource());
		((TextView) findViewById(R.id.tv_abstract)).setText(bean.getNewsAbstract());
		// Subclasses append their own views here, below the text fields.
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}
}
