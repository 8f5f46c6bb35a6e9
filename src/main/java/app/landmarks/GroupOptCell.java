/*
 * Cell that can be bound to one position of a ViewSource and report that binding.
 */
package app.landmarks;

public interface GroupOptCell
{
	void bindGroupOpt(ViewSource groupOpt, int position); 
	ViewSource getGroupOpt(); 
	int getIndexInGroupOpt();
}
