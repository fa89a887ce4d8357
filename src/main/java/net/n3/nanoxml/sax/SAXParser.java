/*
 * Adapts the NanoXML parser to the SAX 1 Parser interface. Document and entity handlers set here
 * are forwarded to one SAXAdapter and one SAXEntityResolver kept for the object's life. Each parse
 * call creates a fresh NanoXML parser wired to them as builder and resolver, so handlers set
 * before a parse call apply to it. Errors from creating or running the parser, other than
 * IOException, are rethrown wrapped in SAXException.
 */
package net.n3.nanoxml.sax;

import java.util.Locale;

import org.xml.sax.SAXException;

/**
 * SAX 1 parser backed by NanoXML.
 */
public class SAXParser implements org.xml.sax.Parser {

  private SAXAdapter adapter;
  private org.xml.sax.ErrorHandler errorHandler;
  private SAXEntityResolver entityResolver;


  /**
   * The error handler defaults to a HandlerBase; setErrorHandler replaces it.
   */
  public SAXParser() {
    this.adapter = new SAXAdapter();
    this.errorHandler = new org.xml.sax.HandlerBase();
    this.entityResolver = new SAXEntityResolver();
  }


  protected void finalize() throws Throwable {
    adapter = null;
    errorHandler = null;
    entityResolver = null;

    super.finalize();
  }


  /**
   * Only English locales are accepted; null or any other language throws, with the message showing
   * the locale.
   */
  public void setLocale(Locale locale) throws SAXException {
    if ((locale == null) || (! locale.getLanguage().equals("en"))) {
      throw new SAXException("NanoXML/SAX doesn't support "
                             + "locale: "
                             + locale);
    }
  }


  public void setEntityResolver(org.xml.sax.EntityResolver resolver)
  {
    this.entityResolver.setEntityResolver(resolver);
  }


  public void setDTDHandler(org.xml.sax.DTDHandler handler)
  {
    // ignore
  }


  public void setDocumentHandler(org.xml.sax.DocumentHandler handler)
  {
    this.adapter.setDocumentHandler(handler);
  }


  public void setErrorHandler(org.xml.sax.ErrorHandler handler)
  {
    this.errorHandler = handler;
  }


  private net.n3.nanoxml.IXMLParser createParser()
    throws org.xml.sax.SAXException
  {
    try {
      return net.n3.nanoxml.XMLParserFactory.createDefaultXMLParser();
    } catch (Exception exception) {
      throw new org.xml.sax.SAXException(exception);
    }
  }


  public void parse(org.xml.sax.InputSource source)
    throws org.xml.sax.SAXException, java.io.IOException
  {
    net.n3.nanoxml.IXMLParser parser = this.createParser();
    parser.setBuilder(this.adapter);
    parser.setResolver(this.entityResolver);

    // Source precedence: the character stream first, then the byte stream, then the public and
    // system ids.
    java.io.Reader reader = source.getCharacterStream();

    if (reader != null) {
      parser.setReader(new net.n3.nanoxml.StdXMLReader(reader));
    } else {
      java.io.InputStream stream = source.getByteStream();

      if (stream != null) {
        String encoding = source.getEncoding();

        if (encoding != null) {
          try {
            // With an encoding the byte stream is decoded by an InputStreamReader; without one,
            // StdXMLReader gets the raw stream.
            reader = new java.io.InputStreamReader(stream, encoding);
            parser.setReader(new net.n3.nanoxml.StdXMLReader(reader));
          } catch (java.io.UnsupportedEncodingException exception) {
            throw new org.xml.sax.SAXException(exception);
          }
        } else {
          parser.setReader(new net.n3.nanoxml.StdXMLReader(stream));
        }
      } else {
        parser.setReader(new net.n3.nanoxml.StdXMLReader(source.getPublicId(),
                                                         source.getSystemId()));
      }
    }

    try {
      parser.parse();
      // endDocument is sent only after parsing succeeds.
      this.adapter.endDocument();
    } catch (java.io.IOException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new org.xml.sax.SAXException(exception);
   } finally {
      // Closes the caller's character stream or the reader built over a byte stream; a raw byte
      // stream or an id-based source is not closed here.
      if (reader != null) {
        reader.close();
      }
    }
  }


  /**
   * This overload closes nothing itself.
   */
  public void parse(String systemID)
    throws org.xml.sax.SAXException, java.io.IOException
  {
    net.n3.nanoxml.IXMLParser parser = this.createParser();
    parser.setBuilder(this.adapter);
    parser.setResolver(this.entityResolver);

    // The source is identified by its system id alone, with no public id.
    parser.setReader(new net.n3.nanoxml.StdXMLReader(null, systemID));

    try {
      parser.parse();
      this.adapter.endDocument();
    } catch (java.io.IOException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new org.xml.sax.SAXException(exception);
    }
  }

}
