/*
 * Holds a mutable int that is passed into FrontEnd.ClientFEProcRUN.
 */
package kr.co.elteza.speech;

public class OutputInform {
	public int sizeOutput;
}
