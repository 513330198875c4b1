/*
 * Holds three public static int identifiers, two of them consecutive.
 */
package app.resources2;

public abstract class ResourceIdsTertiary
{
    public static int tertiaryResLowerA = 2131886092;
    public static int tertiaryResLowerB = 2131886093;
    public static int tertiaryResLowerC = 2131886318;
}
