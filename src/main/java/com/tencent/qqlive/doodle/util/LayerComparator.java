package com.tencent.qqlive.doodle.util;

import com.tencent.qqlive.doodle.base.BaseTool;

import java.util.Comparator;

/**
 * This is a raw Comparator, so anything other than a BaseTool fails with ClassCastException in
 * compare.
 */
final class LayerComparator implements Comparator
{
	LayerComparator()
	{		
	}			

	/**
	 * Compare the layers of two BaseTool.
	 * 
	 * @param tool1
	 *            The first BaseTool.
	 * @param tool2
	 *            The second BaseTool.
	 * @return int The difference of the layers.
	 */
	@Override
	public int compare(Object tool1, Object tool2) {
		return compareLayers((BaseTool)tool1, (BaseTool)tool2);
	}
		
	/**
	 * Compare the layers of two BaseTool.
	 * 
	 * @param tool1
	 *            The first BaseTool.
	 * @param tool2
	 *            The second BaseTool.
	 * @return int The difference of the layers.
	 */
	public int compareLayers(BaseTool tool1, BaseTool tool2)
	{
		// Negative when tool1 has the smaller size, which gives ascending layer order.
		return (tool1.getSize() - tool2.getSize());
	}
}
