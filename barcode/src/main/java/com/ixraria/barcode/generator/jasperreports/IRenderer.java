/*
 * Contract for painting a barcode into given bounds on a Graphics2D.
 */
package com.ixraria.barcode.generator.jasperreports;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface IRenderer {

  public abstract void paintBarCode(Graphics2D g, Rectangle2D bounds) throws Exception;

}
