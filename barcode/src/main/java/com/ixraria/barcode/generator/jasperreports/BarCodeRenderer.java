/*
 * Adapts an IRenderer to the report engine's SVG renderer: each render call hands the graphics and
 * bounds to paintBarCode.
 */
package com.ixraria.barcode.generator.jasperreports;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.renderers.Graphics2DRenderable;

public class BarCodeRenderer extends JRAbstractSvgRenderer implements Graphics2DRenderable {

  /**
   * The same renderer serves every render call; render keeps no state of its own.
   */
  private IRenderer renderer;

  public BarCodeRenderer(IRenderer renderer) {
    this.renderer = renderer;
  }

  /**
   * Exceptions from paintBarCode reach the report engine as a JRException.
   */
  public void render(Graphics2D g, Rectangle2D bounds) throws JRException {
    try {
      renderer.paintBarCode(g, bounds);
    } catch (Exception ex) {
      throw new JRException(ex);
    }
  }
}
