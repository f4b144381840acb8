package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ProjectionEventDispatcher implements ItemVisitor<ProjectionListener> {
	final DlnaDeviceSearchModel model;
	
	ProjectionEventDispatcher(DlnaDeviceSearchModel model) {
		this.model = model;
	}

	/**
	 * Each listener is called through the model's handler, so onDlnaStateChanged runs on that handler's
	 * thread, not on the visitor's.
	 */
	@Override
	public void visit(final ProjectionListener listener) {
		model.handler.post(new EventNotifyTask(this, listener));
	}
}
