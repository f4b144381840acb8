package com.tencent.qqlive.mediaplayer.renderview;

/**
 * Process-wide single slot holding the latest frame. It has no locking, so access is ordered only
 * by the view's semaphores.
 */
public class QQLiveGLTextureView$VideoData
{
	private static QQLiveGLTextureView$VideoData instance = null;
	public byte[] _ydatas = null;
	public byte[] _udatas = null;
	public byte[] _vdatas = null;
	public int _dstWidth = 0;
	public int _dstHeight = 0;
	public int _srcWidth = 0;
	public int _srcHeight = 0;
	public float _degree = 0.f;
	public boolean _isFull = false;
	public int _offetX = 0;
	public int _offetY = 0;
	public float _scaleX = 1.0f;
	public float _scaleY = 1.0f;
	public int _xy_axis = 0;
	public boolean _newVideo = true;

	public static QQLiveGLTextureView$VideoData getVideoData()
	{
		if (instance == null)
			instance = new QQLiveGLTextureView$VideoData();
		return instance;
	}

	/**
	 * If any plane is null, the whole call is ignored and the previous frame stays in the slot.
	 */
	public void CopyAllData(byte[] ydata, byte[] udata, byte[] vdata, int  src_width ,int src_height ,int dst_width ,int dst_height ,float degree ,boolean isFull, int offetX, int offetY, float scalx, float scaly, int xy_axis)
	{
		if(ydata!=null&&udata!=null&&vdata!=null)
		{
			_ydatas=ydata;
			_udatas=udata;
			_vdatas=vdata;
			//缓存buffer索框
			_dstWidth=dst_width;
			_dstHeight=dst_height;
			_srcWidth=src_width;
			_srcHeight=src_height;
			_degree=degree;
			_isFull=isFull;
			_offetX = offetX;
			_offetY = offetY;
			_scaleX = scalx;
			_scaleY = scaly;
			_xy_axis = xy_axis;
			_newVideo=false;
		}
	}
	/**
	 * True only after a complete frame has been stored since the last reset.
	 */
	public boolean isValid()
	{
		return (_ydatas != null && _udatas != null && _vdatas != null && !_newVideo);
	}
	/**
	 * Returns every field to its default. Setting _newVideo to true keeps isValid false until new
	 * data arrives.
	 */
	public void reset()
	{
		_ydatas = null;
		_udatas = null;
		_vdatas = null;
		_dstWidth = 0;
		_dstHeight = 0;
		_srcWidth = 0;
		_srcHeight =  0;
		_degree = 0.f;
		_isFull = false;
		_offetX = 0;
		_offetY = 0;
		_scaleX = 1.0f;
		_scaleY = 1.0f;
		_xy_axis = 0;
		_newVideo = true;
	}
}
