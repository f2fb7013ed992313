package com.fenmevel.core.network;

/**定义能获取更多异常报出信息的异常基类的接口
 *
 */
public interface IEnhancedException
{
	/**获取异常的错误代码
	 * 
	 * @return
	 */
	public String getCode();
	
	/**获取发生异常的类
	 * 
	 * @return
	 */
	public String  getOriginClass();
	
	/**此异常方法
	 *  
	 * @return
	 */
	public String getOriginMethod();
	
	/**此异常其他信息，如原服务器发回给本设备的一些数据
	 * 
	 * @return
	 */
	public Object getDataObject();
	
	/**清除此异常额外数据
	 * 
	 */
	public void removeDataObject();
	
	/**更深层次的异常
	 * 
	 * @return
	 */
	public Exception getCausalException();
}
