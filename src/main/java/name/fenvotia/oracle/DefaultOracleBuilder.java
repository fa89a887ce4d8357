/*
 * Lazily builds one shared DefaultOracle from the oracle index under the directory. Later calls
 * ignore directoryPath and return the first instance.
 */
package name.fenvotia.oracle;

public class DefaultOracleBuilder {
	private static DefaultOracle oracle;
	
	public static DefaultOracle build(String directoryPath){
		if(oracle==null){
			oracle = new DefaultOracle();
			oracle.LoadIndex(directoryPath+"/oracle");
		}
		
		return oracle;
	}
	
}
