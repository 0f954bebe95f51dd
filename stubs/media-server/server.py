#!/usr/bin/env python3
"""Stand-in for the media web servers that the app reads and that can't be reached from here
(www.media-library.example, www.media-host.example and www.audio.example). It serves the folder
www/ beside it on 127.0.0.1, port 80 by default: each folder as an Apache-style directory page
(a first <li> for the parent directory, then one <li><a href="name">name</a></li> per file, the
names URL-encoded) and the files themselves. build/setup.sh points the three host names here.
"""
import html
import io
import os
import sys
import urllib.parse
from functools import partial
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer


class DirectoryPageHandler(SimpleHTTPRequestHandler):
    def list_directory(self, path):
        names = sorted(name for name in os.listdir(path) if not name.startswith("."))
        items = ['<li><a href="../"> Parent Directory</a></li>']
        items += ['<li><a href="%s"> %s</a></li>' % (urllib.parse.quote(name), html.escape(name))
                  for name in names]
        title = "Index of " + html.escape(urllib.parse.unquote(self.path))
        page = "<html><head><title>%s</title></head><body><h1>%s</h1><ul>%s</ul></body></html>\n" % (
            title, title, "\n".join(items))
        body = page.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        return io.BytesIO(body)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "www")
    server = ThreadingHTTPServer(("127.0.0.1", port), partial(DirectoryPageHandler, directory=root))
    server.serve_forever()


if __name__ == "__main__":
    main()
