package com.pelvitix.util.corps;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 组建的基类，其他的组建都继承自这里
 * 
 * 
 */
public abstract class CorpsSeed {
	/**
	 * 当前活动的Context
	 * 
	 * 
	 */
	protected Context mContext;

	/**
	 * 元素集合
	 * 
	 * 
	 */
	protected List<Object> mElementList = new ArrayList<Object>();

	/**
	 * 无参数构造方法。
	 * 
	 * 
	 */
	public CorpsSeed() {
		createList();
	}

	/**
	 * 构造方法。
	 * 
	 * 
	 * @param context
	 *            当前活动的Context引用
	 */
	public CorpsSeed(Context context) {
		mContext = context;
		createList();
	}

	/**
	 * <br>
	 * 功能简述: 创建元素结合抽象方法，内容由实现类自己描述
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 * 
	 * <code>void</code>
	 */
	protected abstract void createList();

	/**
	 * <br>
	 * 功能简述: 往元素结合里面添加元素
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 * 
	 * @param object
	 *            <code>void</code>
	 */
	public void addElement(Object object) {
		mElementList.add(object);
	}

	/**
	 * <br>
	 * 功能简述: 获取元素结合里面的元素个数
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 * 
	 * @return <code>int</code>
	 */
	public int size() {
		return mElementList.size();
	}

	/**
	 * <br>
	 * 功能简述: 根据位置从元素集合中获取相应的元素实例
	 * <br>
	 * 功能详细描述:
	 * <br>
	 * 注意:
	 * 
	 * @param position
	 *            <code>Object</code>
	 */
	public Object get(int position) {
		if (mElementList.size() == 0) {
			return null;
		}
		return mElementList.get(position);
	}

}
