/*
 * Plain holder for an app id, package name and usage time, with a readable toString.
 */
package dalvoza.helper;

public class AppUsageRecord {
	public int appId = -1;
	public String packageName = null;
	public int usageTime = 0;
	@Override
	public String toString() {
		return "ID : "+appId+",Pname:"+packageName+",Ptime:"+usageTime;
	}
	
}
