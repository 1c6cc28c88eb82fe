package de.pribevan.calendareventreminder.data;

/**
 * Mutable holder for three ints, each 0 until set.
 */
public class ValueTriple
{
    public int getFirstValue()
    {
        return firstValue;
    }

    public void setFirstValue(int firstValue)
    {
        this.firstValue = firstValue;
    }

    public int getSecondValue()
    {
        return secondValue;
    }

    public void setSecondValue(int secondValue)
    {
        this.secondValue = secondValue;
    }

    public int getThirdValue()
    {
        return thirdValue;
    }

    public void setThirdValue(int thirdValue)
    {
        this.thirdValue = thirdValue;
    }

    private int firstValue;
    private int secondValue;
    private int thirdValue;
}
