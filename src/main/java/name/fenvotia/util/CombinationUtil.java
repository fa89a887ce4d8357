/*
 * Enumerates the Cartesian product of several lists by decoding each index i as a mixed-radix
 * number, with the first list varying fastest. stringCombination joins each pick with spaces, and
 * getCombinateResult returns the picks as lists. CombinateAndGenerateResult turns each pick of
 * Nodes into a graph, builds an AssociationTree from it, and appends new trees to a result list
 * the caller owns. Duplicates are filtered through a canonical-code set the caller also owns, so
 * the same set and list can be passed across calls to accumulate trees up to a limit.
 */
package name.fenvotia.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import name.fenvotia.alg.AssociationNode;
import name.fenvotia.alg.AssociationTree;
import name.fenvotia.beans.IntegerEdge;
import name.fenvotia.beans.TimeCounter;
import name.fenvotia.oracle.Node;

import org.jgrapht.graph.SimpleGraph;

public class CombinationUtil {
	
	
	/**
	 * Throws IllegalArgumentException when any list is empty or the size product is not positive;
	 * an empty inputs list yields one empty string.
	 */
	public static List<String> stringCombination(final List<List<String>> inputs) throws IllegalArgumentException{
		
		
		 int limits =1;
		 for (final List<String>  eachIndexList :inputs ){
			 limits = limits * eachIndexList.size();
		 }
		 //Handle the limits_caused Exceptions
		 if(limits<=0){throw new IllegalArgumentException();}
		
		 List<String>combinationResult =new ArrayList<String>(limits);
		 for(int i=0;i< limits;i++){
			 
			 StringBuffer eachSB= new StringBuffer();
			 int iteratorDivider =1;
			 for(int j =0;j<inputs.size();j++){
				 // Digit j of i is (i mod (divider*size))/divider, where divider is the product of
				 // the earlier sizes; for [[a,b],[x,y,z]] and i=3 this picks b and then y, giving
				 // "b y".
				 int index = (i%(iteratorDivider *inputs.get(j).size()))/iteratorDivider;
			     if(j!=0){eachSB.append(" ");}
			     eachSB.append(inputs.get(j).get(index));
				 iteratorDivider *= inputs.get(j).size() ;
			 }
			 combinationResult.add(eachSB.toString());
			 
		 }
		
		return combinationResult;
		
	}
	
	
	
	
	
	/**
	 * Same enumeration as stringCombination, but returns null instead of throwing when some list
	 * is empty.
	 */
	public static<E> List<List<E>> getCombinateResult( List<List<E>> inputs ){
		
		
		 int limits =1;
		 for (List<E> eachIndexList :inputs ){
			 limits = limits * eachIndexList.size();
		 }
		//Handle the limits_caused Exceptions
		if(limits==0){return null;}
		
		 List<List<E>> combinationResult =new ArrayList<List<E>>(limits);
		
		 for(int i=0;i< limits;i++){
			 int inputLen =inputs.size();
			 List<E> eachLE = new ArrayList<E>(inputLen);
			 int iteratorDivider =1;
			 for(int j =0;j<inputLen;j++){
				 int index = (i%(iteratorDivider *inputs.get(j).size()))/iteratorDivider;
				 eachLE.add(inputs.get(j).get(index));
				 iteratorDivider *= inputs.get(j).size() ;
			 }
			 combinationResult.add(eachLE);
		 }
		return combinationResult;
	}
	
	/**
	 * Returns true once result holds associationLimits trees, either on entry or during the loop,
	 * and false when some list is empty or every combination has been tried.
	 */
	public static boolean  CombinateAndGenerateResult(int associationLimits,TimeCounter timeCounter, 
			final List<AssociationTree> result,Set<List<Integer>> canonicalCodeSet,AssociationNode.NodeConstructStrategy treeStrategy,List<List<Node>> inputs,int delta,int...queryEntities){
		if(result.size()>=associationLimits)
			return true;
		int limits =1;
		for (final List<Node> eachIndexList :inputs ){
			 limits = limits * eachIndexList.size();
		 }
		//Handle the limits_caused Exceptions
		if(limits==0){
			return false;
		}
		 for(int i=0;i< limits;i++){
			 //根据i生成一个组合
			 List<Node>eachLE =new ArrayList<Node>(inputs.size());
			 long iteratorDivider =1;
			 for(int j =0;j<inputs.size();j++){
				 int index = (int)((i%(iteratorDivider *inputs.get(j).size()))/iteratorDivider);
				 eachLE.add(inputs.get(j).get(index));
				 iteratorDivider *= inputs.get(j).size() ;
			 }
			 
			 //换成为一张图
			 SimpleGraph<Integer,IntegerEdge> graphX = new SimpleGraph<Integer,IntegerEdge>(IntegerEdge.class);
			 Node indexNode,nextNode;
			 for(Node it:eachLE){
				  indexNode =it;
				  
				  //向图中加入不存在的顶点
				  if(!graphX.containsVertex(indexNode.id)){
					  graphX.addVertex(indexNode.id);
				  }
				  //根据node的父节点指向链接构建边，直到根的前一个节点（NULL。id==-1）
				  nextNode=indexNode.father;
				  // Climbs the father chain up to the node with id -1, which is not added;
				  // SimpleGraph keeps one edge per vertex pair, so an ancestor shared by several
				  // picked nodes adds no second edge.
				  while(nextNode.id!=-1){
					  //保证两个节点存在于图中
					  if(!graphX.containsVertex(indexNode.id)){
						  graphX.addVertex(indexNode.id);
					  }
					  if(!graphX.containsVertex(nextNode.id)){
						  graphX.addVertex(nextNode.id);
					  }
					  //添加边
					  if(indexNode.relation>0){
						  graphX.addEdge(nextNode.id, indexNode.id,
								  new IntegerEdge(nextNode.id, indexNode.id,indexNode.relation));
					  }else{
						  graphX.addEdge(nextNode.id, indexNode.id,
								  new IntegerEdge(indexNode.id, nextNode.id,(-indexNode.relation)));
					  }
					  indexNode =nextNode;
					  nextNode =indexNode.father;
				  }
			 }//end for
			 AssociationTree treeX = AssociationTree.newInstance(timeCounter,treeStrategy,graphX,delta,queryEntities);
			 long constructStart=System.currentTimeMillis();
			 //首先判断canonical's存在性
			 if(treeX==null||canonicalCodeSet.contains(treeX.getCanonicalCode())){
				 timeCounter.constructTime+=(System.currentTimeMillis()-constructStart);
				 continue;
			 }
			 //刷新canonicalCodeSet
			 canonicalCodeSet.add(treeX.getCanonicalCode());
			 if(result.size()>=associationLimits)
					return true;
			 result.add(treeX);		 
			 timeCounter.constructTime+=(System.currentTimeMillis()-constructStart);
		 }//end for
		return false;
	}
	
	
}
