package com.tencent.qqlive.doodle.util;

import android.graphics.Point;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.tencent.qqlive.doodle.base.BaseTool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MotionGeometry
{
	public static final Comparator<BaseTool> layerComparator = new LayerComparator();
	
	/**
	 * Sort the list of tools by layer.
	 * 
	 * @param tools
	 *            The tools to be sorted.
	 */
	public static void sortByLayer(List<BaseTool> tools)
	{
		// Sorts in place by ascending getSize, so the last tool holds the highest layer. The list
		// must be modifiable.
		Collections.sort(tools, layerComparator);
	}

	/**
	 * Swap a tool's size with the last tool's and move it to the end of the list.
	 * 
	 * @param swap
	 *            The tool to be swapped.
	 * @param tools
	 *            The tools.
	 */
	public static void bringToFront(BaseTool swap, List<BaseTool> tools)
	{
		// The list must not be empty. Swapping sizes leaves the set of layer values unchanged
		// while the tool moves to the end, so a sorted list stays in step with its layers.
		BaseTool tool = tools.get(tools.size() - 1);
		if (swap != tool)
		{
			int origSize = swap.getSize();
			swap.setSize(tool.getSize());
			tool.setSize(origSize);
			tools.remove(swap);
			tools.add(swap);
		}
	}

	/**
	 * Find the spacing between two fingers of a MotionEvent.
	 * 
	 * @param event
	 *            The MotionEvent.
	 * @return float The distance.
	 */
	public static float getPointerSpacing(MotionEvent event)
	{
		if (event.getPointerCount() > 1)
		{
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			float spacing = FloatMath.sqrt(x * x + y * y);
			if (!Float.isNaN(spacing))
			{
				return spacing;
			}
			return spacing;
		}

		// With a single pointer this returns 1 rather than 0, so a ratio against it stays finite.
		return 1;
	}
	
	public static float getDistanceToPoint(MotionEvent event, Point toCompare)
	{
		// Uses only the first pointer.
		float x = event.getX(0) - toCompare.x;
		float y = event.getY(0) - toCompare.y;
		float distance = FloatMath.sqrt(x * x + y * y);
		if (!Float.isNaN(distance))
		{
			return distance;
		}		
		return distance;
	}

	/**
	 * Find the distance between two points.
	 * 
	 * @param x1
	 *            The first x value.
	 * @param y1
	 *            The first y value.
	 * @param x2
	 *            The second x value.
	 * @param y2
	 *            The second y value.
	 * @return float The distance.
	 */
	public static float getDistance(float x1, float y1, float x2, float y2)
	{
		float x = x1 - x2;
		float y = y1 - y2;
		float distance = FloatMath.sqrt(x * x + y * y);
		if (!Float.isNaN(distance))
		{
			return distance;
		}
		return distance;
	}

	/**
	 * Find the rotational spacing between two fingers of a MotionEvent.
	 * 
	 * @param event
	 *            The MotionEvent.
	 * @return float The angle.
	 */
	public static float getPointerAngle(MotionEvent event)
	{
		if (event.getPointerCount() > 1)
		{
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			// acos gives 0 to 180 degrees. Screen y grows downward, so y <= 0 means the second
			// pointer is above the first. Example: x = -10, y = 10 gives acos(-0.707) = 135,
			// returned as 360 - 135 = 225. Two pointers on the same spot give 0 / 0, which is NaN,
			// so the method returns 0.
			float value = (float) ((Math.acos(x / getPointerSpacing(event)) * 180) / Math.PI);
			if (!Float.isNaN(value))
			{
				if ((x >= 0 && y <= 0) || (x <= 0 && y <= 0)) // quadrant 1 or 2			
				{
					return value;
				}
				else if (x <= 0 && y >= 0) // quadrant 3
				{
					return 360f - value;
				}
				else if (x >= 0 && y >= 0) // quadrant 4			
				{
					return 360f - value;
				}
			}
		}

		return 0;
	}

	/**
	 * Find the angle from the first finger of a MotionEvent to a point.
	 * 
	 * @param event
	 *            The MotionEvent.
	 * @return float The angle.
	 */
	public static float getAngleToPoint(MotionEvent event, Point toCompare)
	{
		float xDist = toCompare.x - event.getX(0);
		float yDist = toCompare.y - event.getY(0);
		// Uses the same angle convention as getPointerAngle, measured from the first pointer to
		// the point. A point directly under the pointer yields 0.
		float value = (float) ((Math.acos(xDist / getDistanceToPoint(event, toCompare)) * 180) / Math.PI);
		if (!Float.isNaN(value))
		{
			if ((xDist >= 0 && yDist <= 0) || (xDist <= 0 && yDist <= 0)) // quadrant 1 or 2			
			{
				return value;
			}
			else if (xDist <= 0 && yDist >= 0) // quadrant 3
			{
				return 360f - value;
			}
			else if (xDist >= 0 && yDist >= 0) // quadrant 4
			{
				return 360f - value;
			}
		}

		return 0;
	}	
}
