package name.fenvotia.util;

public class StringAppenderUtil {
	
	
	public static String appendTransferSymbol(String text){
		StringBuffer sb = new StringBuffer();
		for( int i=0;i<text.length();i++){
			char ch = text.charAt(i);
			if(ch>0x7F){
				String hexCode = Integer.toHexString(ch).toUpperCase();
				while(hexCode.length()!=4)
					//在前部补0
					hexCode = '0'+hexCode;
				sb.append("\\");
				sb.append("u");
				sb.append(hexCode);
			}else{
				sb.append(ch);
			}
		}
		return sb.toString();
	}

}
