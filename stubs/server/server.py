# Stand-in for the app's backend (app.example, api.example, site.example, media-portal.example).
# Python 3 standard library only. Listens on 127.0.0.1 port 80 (http) and 443 (https) and answers
# every host the same, with JSON computed from content.json, which is read once at start, and
# with a small PNG of one colour, taken from its name, for each picture under /images/.
# Before listening it makes key.pem + cert.pem (self-signed, for the four names) and
# truststore.p12 (for the app's JVM) here if they are missing.
import json
import os
import ssl
import struct
import subprocess
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
KEY = os.path.join(HERE, "key.pem")
CERT = os.path.join(HERE, "cert.pem")
STORE = os.path.join(HERE, "truststore.p12")
NAMES = ["app.example", "api.example", "site.example", "media-portal.example"]
PAGE_SIZE = 5

with open(os.path.join(HERE, "content.json"), encoding="utf-8") as f:
    CONTENT = json.load(f)

# The item that ends a news list: id 0, every other field empty.
END = {"id": 0, "title": "", "img": "", "dates": "", "comment": 0, "typ": 0, "inc": 0,
       "catid": 0, "catname": "", "subject": "", "per": 0, "share": 0, "time": "", "url": "",
       "imginner": 0, "writer": "", "html": "", "youtubeid": ""}

registered = []


CONFIG_KEYS = ["Singer", "SingerTop", "Quran", "Pages", "SoundCateg", "news", "Categ",
               "TourCateg", "VideoCateg"]


def config(q, form):
    # These lists of content.json, each entry without its "items".
    return {key: [{k: v for k, v in entry.items() if k != "items"} for entry in CONTENT[key]]
            for key in CONFIG_KEYS}


def items_of(q, keys, answer_key):
    # The items of the entry whose id is the query's id, looked up in the lists named by keys.
    wanted = q.get("id", [""])[0]
    for key in keys:
        for entry in CONTENT[key]:
            if str(entry["id"]) == wanted:
                return {answer_key: entry["items"]}
    return {answer_key: []}


def page(news, q):
    # Page c (from 0) of the news, newest first; the last page ends with the id-0 item.
    c = int(q.get("c", ["0"])[0])
    news = sorted(news, key=lambda n: n["dates"], reverse=True)
    rows = news[c * PAGE_SIZE:(c + 1) * PAGE_SIZE]
    if (c + 1) * PAGE_SIZE >= len(news):
        rows.append(END)
    return {"news": rows}


def news_in_categ(q, form):
    wanted = q.get("id", [""])[0]
    return page([n for n in CONTENT["articles"] if str(n["catid"]) == wanted], q)


def search(q, form):
    word = q.get("q", [""])[0]
    return page([n for n in CONTENT["articles"]
                 if word and (word in n["title"] or word in n["subject"])], q)


def register(q, form):
    reg_id = form.get("regId", [""])[0]
    action = form.get("action", [""])[0]
    if action == "register":
        if reg_id not in registered:
            registered.append(reg_id)
        print("registered", reg_id, flush=True)
    elif action == "unregister":
        if reg_id in registered:
            registered.remove(reg_id)
        print("unregistered", reg_id, flush=True)
    return {"success": 1, "registered": registered}


POST = {
    "/mobile/config.php": config,
    "/mobile/Ansheed.php": lambda q, form: items_of(q, ["Singer", "SingerTop"], "AnsheedAlbum"),
    "/mobile/Sound.php": lambda q, form: items_of(q, ["SoundCateg"], "Sound"),
    "/mobile/Quran.php": lambda q, form: items_of(q, ["Quran"], "QuranAlbum"),
    "/mobile/tour.php": lambda q, form: items_of(q, ["TourCateg"], "TourItem"),
    "/mobile/video.php": lambda q, form: items_of(q, ["VideoCateg"], "Video"),
    "/mobile/android.php": register,
}
GET = {
    "/mobile/NewsInCateg.php": news_in_categ,
    "/mobile/Search.php": search,
    "/mobile/android.php": lambda q, form: {"registered": registered},
}


def picture(name):
    # A 64x48 PNG, one colour from the name's CRC (each part 64 to 191, so pictures differ).
    colour = bytes(64 + c % 128 for c in struct.pack(">I", zlib.crc32(name.encode("utf-8")))[1:])
    rows = (b"\0" + colour * 64) * 48

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 48, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = urlsplit(self.path).path
        if os.path.dirname(path) == "/images" and os.path.basename(path):
            self.send(200, "image/png", picture(os.path.basename(path)))
        else:
            self.answer(GET, b"")

    def do_POST(self):
        self.answer(POST, self.rfile.read(int(self.headers.get("Content-Length", 0))))

    def answer(self, routes, body):
        url = urlsplit(self.path)
        route = routes.get(url.path)
        if route is None:
            status, result = 404, {"error": "not found"}
        else:
            status, result = 200, route(parse_qs(url.query), parse_qs(body.decode("utf-8")))
        self.send(status, "application/json; charset=utf-8",
                  json.dumps(result, ensure_ascii=False).encode("utf-8"))

    def send(self, status, kind, data):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def make_certificate():
    if not (os.path.exists(KEY) and os.path.exists(CERT)):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes",
                        "-keyout", KEY, "-out", CERT, "-days", "3650", "-subj", "/CN=app.example",
                        "-addext", "subjectAltName=" + ",".join("DNS:" + n for n in NAMES)],
                       check=True)
        if os.path.exists(STORE):
            os.remove(STORE)
    if not os.path.exists(STORE):
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stub-server",
                        "-file", CERT, "-keystore", STORE, "-storetype", "PKCS12",
                        "-storepass", "changeit"], check=True)


if __name__ == "__main__":
    make_certificate()
    http_server = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    https_server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(CERT, KEY)
    # The handshake then happens in the request's own thread, not in the accept loop.
    https_server.socket = context.wrap_socket(https_server.socket, server_side=True,
                                              do_handshake_on_connect=False)
    threading.Thread(target=https_server.serve_forever, daemon=True).start()
    print("listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)", flush=True)
    http_server.serve_forever()
