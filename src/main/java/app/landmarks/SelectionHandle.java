/*
 * Corner handle whose position is clamped to limits, whose edge offset is held in a FloatPoint it
 * does not create, and which is linked to two neighbours. limits, previous and next must be set
 * before setPosition is called. setPosition copies x to previous and y to next, which keeps
 * adjacent corners aligned.
 */
package app.landmarks;

public class SelectionHandle
{
  public SelectionHandle(final FloatPoint offs) 
  {
    this.target = offs;
  }
  
  public void moveTarget(float x, float y)
  {
    this.target.set(x, y);
  }
  
  public void setPosition(float x, float y)
  {
    posX = x;
    posY = y;
    
    if (posX < limits.left)
      posX = limits.left;
    else if (posX > limits.right)
      posX = limits.right;
    
    if (posY < limits.top)
      posY = limits.top;
    else if (posY > limits.bottom)
      posY = limits.bottom;
    
    previous.posX = this.posX;
    next.posY = this.posY;
  }
  
  public SelectionHandle previous;
  public SelectionHandle next;
  
  public final FloatRect limits = new FloatRect();
  public float posX = 0.0f;
  public float posY = 0.0f;
  
  public final FloatPoint target; 
}
