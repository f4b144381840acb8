package com.tencent.qqlive.fancircle.helper;

import com.tencent.qqlive.fancircle.entity.ThemePO;

import java.util.ArrayList;

/**
 * Given the loaded draft list, inserts the task's theme at index 0 and saves the list back to
 * posts_draft_file; null or non-list data saves nothing.
 */
class DraftSaveCallback implements ResultCallback  {
	final DraftSaveTask task;
	
	DraftSaveCallback(DraftSaveTask task){
		this.task = task;
	}

	@Override
	public void onResult(Object data, int resultCode) {
		if (data != null&&data instanceof ArrayList) {
			ArrayList<ThemePO> list = (ArrayList<ThemePO>) data;
			list.add(0, task.theme);
			
			TaskLauncher.saveObject(list, "posts_draft_file");
		} 
	}
}
