/*
 * Reads the process id from the runtime bean's name, taking the text before '@', and returns -1
 * when that is absent or not numeric.
 */
package name.fenvotia.util;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

public class Runtimes {

	public static int getOwnPid(){
		RuntimeMXBean runtime=ManagementFactory.getRuntimeMXBean();
		String runtimeName = runtime.getName();
		try{
			return Integer.parseInt(runtimeName.substring(0, runtimeName.indexOf('@')));
		}catch(Exception e){
			return -1;
		}
	}



}
