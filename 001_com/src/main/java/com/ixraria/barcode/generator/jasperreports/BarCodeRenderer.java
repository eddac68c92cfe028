package com.ixraria.barcode.generator.jasperreports;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;
import net.sf.jasperreports.renderers.Graphics2DRenderable;

public class BarCodeRenderer extends JRAbstractSvgRenderer implements Graphics2DRenderable {

  private IRenderer renderer;

  public BarCodeRenderer(IRenderer renderer) {
    this.renderer = renderer;
  }

  /**
   * Exceptions from paintBarCode are printed and swallowed, so they never reach the report engine.
   */
  public void render(Graphics2D g, Rectangle2D bounds) {
    try {
      renderer.paintBarCode(g, bounds);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
