#!/usr/bin/env python3
"""Stand-in for the shop's REST server (these machines cannot reach the real one).

Serves, over HTTPS with a self-signed certificate for store.example made here by openssl and
keytool, exactly the endpoints the app calls under /api/ (auth, catalog, cart, favorites, orders
and promo, content, chat, reviews, newsletter, install) plus /loading/update.json and the APK it
names. State lives in memory, seeded from store_data.json next to this file; cart, favorites,
orders, reviews and chats are kept per bearer token's user or per X-Guest-GUID.

    python3 stubs/store_server.py [--port 8443] [--tls-dir target/stub-tls] [--latest-version 1.1] [--apk file]

Prints "READY <port>" once listening; target/stub-tls/truststore.jks (password "changeit") is the
trust store that a JVM talking to it needs. Verification and reset links that a real server would
mail are printed as "MAIL <link>".
"""
import argparse, hashlib, json, math, os, random, re, ssl, subprocess, threading, time, uuid
from datetime import datetime, timezone
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs, quote

HERE = os.path.dirname(os.path.abspath(__file__))


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def now():
    return datetime.now(timezone.utc).isoformat(timespec="seconds").replace("+00:00", "Z")


def make_tls(tls_dir):
    """Key, certificate for store.example, and a JKS trust store holding the certificate."""
    os.makedirs(tls_dir, exist_ok=True)
    key, cert, store = (os.path.join(tls_dir, n) for n in ("key.pem", "cert.pem", "truststore.jks"))
    if not (os.path.exists(cert) and os.path.exists(store)):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "825",
                        "-subj", "/CN=store.example", "-addext", "subjectAltName=DNS:store.example",
                        "-keyout", key, "-out", cert], check=True, capture_output=True)
        if os.path.exists(store):
            os.remove(store)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "store", "-file", cert,
                        "-keystore", store, "-storepass", "changeit", "-storetype", "JKS"],
                       check=True, capture_output=True)
    return key, cert


class Store:
    def __init__(self, data, latest_version):
        self.lock = threading.RLock()
        self.categories = data["categories"]
        self.brands = {b["slug"]: b for b in data["brands"]}
        self.filters = data["filters"]
        self.banners = data["banners"]
        self.sale = data["sale"]
        self.promos = {p["code"]: p for p in data["promoCodes"]}
        self.articles = data["articles"]
        self.reviews = [dict(r, owner=None, isModerated=True, isPublished=True) for r in data["reviews"]]
        self.pinned = data["groupPinned"]
        self.update = dict(data["update"])
        if latest_version:
            self.update["latestVersion"] = latest_version
        self.users = {u["id"]: dict(u, password=self.hash(u["password"])) for u in data["users"]}
        self.products = [self.full_product(p) for p in data["products"]]
        self.tokens, self.guests = {}, set()
        self.mail_tokens = {}          # (kind, email) -> token
        self.carts, self.favorites, self.orders = {}, {}, {}
        self.chats = {}                # sessionId -> {"id", "sessionId", "token", "owner", "messages", "typing"}
        self.group, self.group_read, self.group_typing = [], {}, {}
        self.uploads = {}              # name -> (content type, bytes)
        self.installs = {}

    @staticmethod
    def hash(password):
        return hashlib.sha256(password.encode()).hexdigest()

    # --- catalog ---
    def category_slugs(self):
        out = {}
        for c in self.categories:
            out[c["slug"]] = (c, None)
            for child in c.get("children") or []:
                out[child["slug"]] = (child, c["slug"])
        return out

    def full_product(self, p):
        cat, _ = self.category_slugs()[p["category"]]
        brand = self.brands[p["brand"]]
        out = {k: v for k, v in p.items() if k not in ("category", "brand")}
        out.setdefault("inStock", True)
        out["category"] = {"id": cat["id"], "name": cat["name"], "slug": cat["slug"]}
        out["brand"] = {k: brand.get(k) for k in ("id", "name", "slug", "discountPercent", "images")}
        out["categorySlug"], out["brandSlug"] = p["category"], p["brand"]
        return out

    def product(self, key):
        for p in self.products:
            if key in (p["id"], p["slug"]):
                return p
        raise ApiError(404, "Товар не найден")

    @staticmethod
    def price(p):
        return min(v["price"] for v in p["variants"])

    def sale_price(self, p, v):
        """Variant v's price as the app shows it (salePrices): less the larger of the brand's
        discountPercent and the sale's percent, rounded half up to the kopeck."""
        percent = min(max(p["brand"].get("discountPercent") or 0, (self.sale or {}).get("percent") or 0), 100)
        if percent <= 0:
            return v["price"]
        return math.floor(math.floor(v["price"] * 100 + 0.5) * (100 - percent) / 100 + 0.5) / 100

    def select(self, q):
        items = list(self.products)
        search = (q.get("search") or "").strip().lower()
        if search:
            items = [p for p in items if search in (p["name"] + " " + (p.get("shortDescription") or "") + " " + p["brand"]["name"]).lower()]
        if q.get("category"):
            wanted = set(q["category"].split(","))
            parents = self.category_slugs()
            items = [p for p in items if p["categorySlug"] in wanted or parents[p["categorySlug"]][1] in wanted]
        if q.get("brand"):
            wanted = set(q["brand"].split(","))
            items = [p for p in items if p["brandSlug"] in wanted]
        if q.get("filter"):
            wanted = set(q["filter"].split(","))
            items = [p for p in items if wanted & set(p["filters"])]
        if q.get("inStock") == "true":
            items = [p for p in items if p["inStock"]]
        if q.get("priceMin"):
            items = [p for p in items if self.price(p) >= float(q["priceMin"])]
        if q.get("priceMax"):
            items = [p for p in items if self.price(p) <= float(q["priceMax"])]
        key = {"name": lambda p: p["name"], "price": self.price, "popular": lambda p: p["popularity"]}.get(
            q.get("sortBy"), lambda p: p["createdAt"])
        items.sort(key=key, reverse=q.get("sortOrder", "desc") == "desc")
        return items


def page_of(items, page, limit):
    page, limit = max(1, page), max(1, limit)
    total = len(items)
    return items[(page - 1) * limit: page * limit], {
        "page": page, "limit": limit, "total": total, "totalPages": max(1, -(-total // limit))}


def public(p):
    return {k: v for k, v in p.items() if k not in ("categorySlug", "brandSlug", "filters", "popularity", "createdAt")}


def parse_multipart(content_type, body):
    m = re.search(r'boundary="?([^";]+)"?', content_type or "")
    if not m:
        raise ApiError(400, "Ожидается multipart/form-data")
    for part in body.split(b"--" + m.group(1).encode()):
        head, sep, content = part.partition(b"\r\n\r\n")
        if not sep or b"filename=" not in head:
            continue
        headers = head.decode("utf-8", "replace")
        name = re.search(r'filename="([^"]*)"', headers).group(1)
        ctype = re.search(r"Content-Type:\s*([^\r\n]+)", headers, re.I)
        return name, (ctype.group(1).strip() if ctype else "application/octet-stream"), content.rstrip(b"\r\n")
    raise ApiError(400, "Файл не передан")


class Handler(BaseHTTPRequestHandler):
    store: Store = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def do_GET(self): self.route("GET")
    def do_POST(self): self.route("POST")
    def do_PUT(self): self.route("PUT")
    def do_DELETE(self): self.route("DELETE")

    def send(self, status, payload=None, raw=None, ctype="application/json; charset=utf-8"):
        body = raw if raw is not None else json.dumps(payload, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self, method):
        url = urlparse(self.path)
        self.query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        self.raw = self.rfile.read(length) if length else b""
        try:
            if method == "GET" and url.path == "/loading/update.json":
                return self.send(200, self.update_info())
            if method == "GET" and url.path.startswith(("/loading/", "/uploads/")):
                return self.file(url.path)
            if not url.path.startswith("/api/"):
                raise ApiError(404, "Не найдено")
            parts = [p for p in url.path[5:].split("/") if p]
            with self.store.lock:
                result = self.api(method, parts)
            if isinstance(result, tuple) and result[0] == "raw":
                return self.send(200, result[1])
            payload = {"success": True, "data": result}
            if isinstance(result, tuple):
                payload = {"success": True, "data": result[0], "pagination": result[1]}
            self.send(200, payload)
        except ApiError as e:
            self.send(e.status, {"success": False, "error": str(e)})
        except (KeyError, ValueError, TypeError) as e:
            self.send(400, {"success": False, "error": f"Неверный запрос: {e}"})

    def body(self):
        try:
            return json.loads(self.raw or b"{}")
        except ValueError:
            raise ApiError(400, "Неверный JSON")

    # --- identity ---
    def user(self):
        auth = self.headers.get("Authorization")
        if not auth:
            return None
        user_id = self.store.tokens.get(auth.removeprefix("Bearer ").strip())
        if user_id is None:
            raise ApiError(401, "Сессия истекла, войдите снова")
        return self.store.users[user_id]

    def owner(self):
        user = self.user()
        if user:
            return "u:" + user["id"]
        guid = self.headers.get("X-Guest-GUID")
        if guid in self.store.guests:
            return "g:" + guid
        raise ApiError(401, "Нет сессии")

    def require_user(self):
        user = self.user()
        if not user:
            raise ApiError(401, "Требуется вход")
        return user

    # --- files ---
    def update_info(self):
        host = self.headers.get("Host", "store.example")
        u = self.store.update
        return {"latestVersion": u["latestVersion"], "downloadUrl": f"https://{host}/loading/{u['apk']}",
                "changelog": u.get("changelog"), "forceUpdate": u.get("forceUpdate", False)}

    def file(self, path):
        name = os.path.basename(path)
        if path.startswith("/uploads/") and name in self.store.uploads:
            ctype, data = self.store.uploads[name]
            return self.send(200, raw=data, ctype=ctype)
        local = Handler.apk if name == self.store.update["apk"] else None
        if path.startswith("/loading/") and local and os.path.isfile(local):
            with open(local, "rb") as f:
                return self.send(200, raw=f.read(), ctype="application/vnd.android.package-archive")
        self.send(404, {"success": False, "error": "Файл не найден"})

    def save_upload(self, images_only=True):
        name, ctype, data = parse_multipart(self.headers.get("Content-Type"), self.raw)
        if images_only and not ctype.startswith("image/"):
            raise ApiError(415, "Можно загрузить только изображение")
        if not data:
            raise ApiError(400, "Пустой файл")
        ext = os.path.splitext(name)[1] or ".bin"
        stored = uuid.uuid4().hex + ext
        self.store.uploads[stored] = (ctype, data)
        return f"/uploads/{stored}"

    # --- API ---
    def api(self, method, parts):
        head = parts[0]
        rest = parts[1:]
        handler = getattr(self, "api_" + head.replace("-", "_"), None)
        if handler is None:
            raise ApiError(404, "Не найдено")
        return handler(method, rest)

    # These calls read the envelope's success flag themselves (no unwrapApi), so their refusals
    # come as 200 with success false; a 401 stays a 401.
    ENVELOPE_OPS = {"register", "verify-email", "resend-verification", "forgot-password", "reset-password", "change-password"}

    def api_auth(self, method, rest):
        try:
            return self.auth(method, rest)
        except ApiError as e:
            if "/".join(rest) in self.ENVELOPE_OPS and e.status != 401:
                return ("raw", {"success": False, "error": str(e)})
            raise

    def auth(self, method, rest):
        s, b = self.store, self.body() if method in ("POST", "PUT") else {}
        op = "/".join(rest)
        by_email = {u["email"].lower(): u for u in s.users.values()}
        if op == "guest":
            guid = str(uuid.uuid4())
            s.guests.add(guid)
            return ("raw", {"success": True, "guid": guid, "userId": None})
        if op == "login":
            user = by_email.get(b.get("email", "").lower())
            if not user or user["password"] != s.hash(b.get("password", "")):
                raise ApiError(401, "Неверный email или пароль")
            if not user["emailVerified"]:
                raise ApiError(403, "Подтвердите email, ссылка отправлена на почту")
            return self.session(user)
        if op == "register":
            email = (b.get("email") or "").strip().lower()
            if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
                raise ApiError(400, "Некорректный email")
            if len(b.get("password") or "") < 6:
                raise ApiError(400, "Пароль должен быть не короче 6 символов")
            if email in by_email:
                raise ApiError(409, "Пользователь с таким email уже существует")
            user = {"id": "u" + uuid.uuid4().hex[:8], "email": email, "password": s.hash(b["password"]),
                    "firstName": b.get("name"), "nickname": b.get("nickname"), "phone": b.get("phone"),
                    "emailVerified": False}
            s.users[user["id"]] = user
            self.mail("verify", email)
            return self.public_user(user)
        if op == "me":
            return self.public_user(self.require_user())
        if op == "verify-email":
            user = self.check_mail_token("verify", b)
            user["emailVerified"] = True
            return self.session(user)
        if op == "resend-verification":
            user = by_email.get((b.get("email") or "").strip().lower())
            if not user:
                raise ApiError(404, "Пользователь не найден")
            if user["emailVerified"]:
                raise ApiError(400, "Email уже подтверждён")
            self.mail("verify", user["email"])
            return {"sent": True}
        if op == "forgot-password":
            user = by_email.get((b.get("email") or "").strip().lower())
            if user:
                self.mail("reset", user["email"])
            return {"sent": True}
        if op == "reset-password":
            user = self.check_mail_token("reset", b)
            if len(b.get("password") or "") < 6:
                raise ApiError(400, "Пароль должен быть не короче 6 символов")
            user["password"] = s.hash(b["password"])
            return {"reset": True}
        if op == "change-password":
            user = self.require_user()
            if user["password"] != s.hash(b.get("currentPassword", "")):
                raise ApiError(400, "Текущий пароль неверен")
            if len(b.get("newPassword") or "") < 6:
                raise ApiError(400, "Пароль должен быть не короче 6 символов")
            user["password"] = s.hash(b["newPassword"])
            return {"changed": True}
        if rest[:1] == ["profile"] and method == "PUT":
            user = self.require_user()
            if rest[1:] != [user["id"]]:
                raise ApiError(403, "Нельзя изменить чужой профиль")
            for k in ("firstName", "lastName", "nickname", "phone", "telegram"):
                if b.get(k) is not None:
                    user[k] = b[k]
            return self.public_user(user)
        if op == "logout":
            token = (self.headers.get("Authorization") or "").removeprefix("Bearer ").strip()
            s.tokens.pop(token, None)
            return {"loggedOut": True}
        raise ApiError(404, "Не найдено")

    def public_user(self, u):
        return {k: u.get(k) for k in ("id", "email", "firstName", "lastName", "nickname", "phone", "telegram", "emailVerified")}

    def session(self, user):
        token = uuid.uuid4().hex
        self.store.tokens[token] = user["id"]
        guid = self.headers.get("X-Guest-GUID")
        if guid and ("g:" + guid) in self.store.carts and ("u:" + user["id"]) not in self.store.carts:
            self.store.carts["u:" + user["id"]] = self.store.carts.pop("g:" + guid)
        return {"user": self.public_user(user), "token": token}

    def mail(self, kind, email):
        token = uuid.uuid4().hex[:12]
        self.store.mail_tokens[(kind, email)] = token
        path = "verify-email" if kind == "verify" else "reset-password"
        print(f"MAIL https://appstore.example/auth/{path}?email={quote(email)}&token={token}", flush=True)

    def check_mail_token(self, kind, b):
        email = (b.get("email") or "").strip().lower()
        if not b.get("token") or self.store.mail_tokens.get((kind, email)) != b.get("token"):
            raise ApiError(400, "Ссылка недействительна или устарела")
        del self.store.mail_tokens[(kind, email)]
        return next(u for u in self.store.users.values() if u["email"] == email)

    def api_banners(self, method, rest):
        position = self.query.get("position", "home_hero")
        return [{k: v for k, v in b.items() if k != "position"} for b in self.store.banners if b["position"] == position]

    def api_categories(self, method, rest):
        return self.store.categories

    def api_filters(self, method, rest):
        return self.store.filters

    def api_brands(self, method, rest):
        if rest:
            if rest[0] not in self.store.brands:
                raise ApiError(404, "Бренд не найден")
            return self.store.brands[rest[0]]
        return list(self.store.brands.values())

    def api_products(self, method, rest):
        s, q = self.store, self.query
        if not rest:
            items, pagination = page_of(s.select(q), int(q.get("page", 1)), int(q.get("limit", 20)))
            return [public(p) for p in items], pagination
        if rest == ["search"]:
            if not q.get("q", "").strip():
                raise ApiError(400, "Пустой запрос")
            items, pagination = page_of(s.select({"search": q["q"], "sortBy": "popular"}), int(q.get("page", 1)), int(q.get("limit", 24)))
            return [public(p) for p in items], pagination
        if rest == ["popular"]:
            seed = q.get("seed") or uuid.uuid4().hex[:8]
            items = sorted(s.products, key=lambda p: -p["popularity"])
            top, others = items[:3], items[3:]
            random.Random(seed).shuffle(others)
            data, pagination = page_of(top + others, int(q.get("page", 1)), int(q.get("limit", 12)))
            return ("raw", {"success": True, "data": [public(p) for p in data], "pagination": pagination, "seed": seed})
        if rest == ["price-range"]:
            prices = [s.price(p) for p in s.select({k: q[k] for k in ("category", "brand") if k in q})]
            return {"min": min(prices, default=0), "max": max(prices, default=0)}
        product = s.product(rest[0])
        if rest[1:] == ["related"]:
            others = [p for p in s.products if p is not product]
            others.sort(key=lambda p: (p["categorySlug"] != product["categorySlug"], p["brandSlug"] != product["brandSlug"], -p["popularity"]))
            return [public(p) for p in others[: int(self.query.get("limit", 4))]]
        return public(product)

    def api_sale(self, method, rest):
        return self.store.sale

    def api_reviews(self, method, rest):
        s = self.store
        if rest == ["upload"]:
            url = self.save_upload()
            return {"id": url.rsplit("/", 1)[1].split(".")[0], "url": url, "sortOrder": 0}
        if method == "POST":
            user = self.require_user()
            b = self.body()
            s.product(b["productId"])
            if not 1 <= int(b.get("rating", 0)) <= 5:
                raise ApiError(400, "Поставьте оценку от 1 до 5")
            if not (b.get("text") or "").strip():
                raise ApiError(400, "Напишите текст отзыва")
            if any(r["owner"] == user["id"] and r["productId"] == b["productId"] for r in s.reviews):
                raise ApiError(409, "Вы уже оставили отзыв на этот товар")
            images = [{"id": i, "url": f"/uploads/{n}"} for i in b.get("imageIds") or []
                      for n in s.uploads if n.startswith(i)]
            review = {"id": "r" + uuid.uuid4().hex[:8], "productId": b["productId"], "rating": int(b["rating"]),
                      "title": b.get("title"), "text": b["text"], "pros": b.get("pros"), "cons": b.get("cons"),
                      "authorName": user.get("firstName") or user.get("nickname") or user["email"],
                      "createdAt": now(), "isVerified": False, "images": images, "owner": user["id"],
                      "isModerated": False, "isPublished": False}
            s.reviews.append(review)
            return self.public_review(review)
        q = self.query
        published = [r for r in s.reviews if r["productId"] == q["productId"] and r["isPublished"]]
        data, pagination = page_of(published, int(q.get("page", 1)), int(q.get("limit", 50)))
        user = self.user()
        own = next((r for r in s.reviews if user and r["owner"] == user["id"] and r["productId"] == q["productId"]), None)
        avg = round(sum(r["rating"] for r in published) / len(published), 1) if published else 0.0
        return ("raw", {"success": True, "data": [self.public_review(r) for r in data], "pagination": pagination,
                        "averageRating": {"average": avg, "count": len(published)},
                        "ownReview": own and {k: own[k] for k in ("id", "isModerated", "isPublished")}})

    @staticmethod
    def public_review(r):
        return {k: v for k, v in r.items() if k not in ("owner", "productId", "isModerated", "isPublished")}

    # --- cart, favorites, orders ---
    def cart(self, owner):
        s = self.store
        items = s.carts.setdefault(owner, [])
        out = []
        for it in items:
            p = s.product(it["productId"])
            v = next(v for v in p["variants"] if v["id"] == it["variantId"])
            out.append({"id": it["id"], "productId": p["id"], "variantId": v["id"], "quantity": it["quantity"],
                        "price": s.sale_price(p, v), "variant": v,
                        "product": {k: p[k] for k in ("id", "name", "slug", "brand", "images")}})
        return {"id": owner, "items": out, "subtotal": sum(i["price"] * i["quantity"] for i in out),
                "itemCount": sum(i["quantity"] for i in out)}

    def api_cart(self, method, rest):
        owner = self.owner()
        items = self.store.carts.setdefault(owner, [])
        if method == "POST":
            b = self.body()
            p = self.store.product(b["productId"])
            variant = next((v for v in p["variants"] if v["id"] == b.get("variantId")), None) \
                or next((v for v in p["variants"] if v.get("isDefault")), p["variants"][0])
            if not p["inStock"] or not variant.get("inStock", True):
                raise ApiError(400, "Товара нет в наличии")
            if int(b.get("quantity", 1)) < 1:
                raise ApiError(400, "Количество должно быть больше нуля")
            line = next((i for i in items if i["variantId"] == variant["id"]), None)
            if line:
                line["quantity"] += int(b.get("quantity", 1))
            else:
                items.append({"id": uuid.uuid4().hex[:10], "productId": p["id"], "variantId": variant["id"], "quantity": int(b.get("quantity", 1))})
        elif method == "PUT":
            line = next((i for i in items if i["id"] == rest[0]), None)
            if not line:
                raise ApiError(404, "Позиция не найдена")
            quantity = int(self.body()["quantity"])
            if quantity < 1:
                items.remove(line)
            else:
                line["quantity"] = quantity
        elif method == "DELETE" and rest:
            if not any(i["id"] == rest[0] for i in items):
                raise ApiError(404, "Позиция не найдена")
            items[:] = [i for i in items if i["id"] != rest[0]]
        elif method == "DELETE":
            items.clear()
        return self.cart(owner)

    def api_favorites(self, method, rest):
        s = self.store
        favs = s.favorites.setdefault(self.owner(), [])
        if method == "GET":
            return [{"id": "fav-" + pid, "productId": pid, "product": {
                k: s.product(pid)[k] for k in ("id", "name", "slug", "inStock", "brand", "category", "images", "variants")}}
                for pid in favs]
        pid = s.product(rest[0])["id"]
        if method == "POST":
            if pid in favs:
                favs.remove(pid)
            else:
                favs.append(pid)
            return {"added": pid in favs, "productId": pid}
        if pid in favs:
            favs.remove(pid)
        return {"removed": True, "productId": pid}

    def promo(self, code, lines):
        promo = self.store.promos.get((code or "").strip().upper())
        if not promo:
            raise ApiError(404, "Промокод не найден")
        subtotal = sum(l["price"] * l["quantity"] for l in lines)
        discount = round(subtotal * promo["value"] / 100, 2) if promo["type"] == "percent" else min(promo["value"], subtotal)
        return {"code": promo["code"], "type": promo["type"], "value": promo["value"], "discount": discount,
                "description": promo.get("description"), "freeShipping": promo.get("freeShipping", False), "estimate": False}

    def order_lines(self, items):
        if not items:
            raise ApiError(400, "Корзина пуста")
        lines = []
        for it in items:
            p = self.store.product(it["productId"])
            v = next((v for v in p["variants"] if v["id"] == it["variantId"]), None)
            if v is None:
                raise ApiError(400, f"Вариант товара «{p['name']}» не найден")
            price = self.store.sale_price(p, v)
            lines.append({"id": uuid.uuid4().hex[:10], "productId": p["id"], "productName": p["name"], "productSlug": p["slug"],
                          "quantity": int(it["quantity"]), "price": price, "unit": v.get("unit"),
                          "packQuantity": v.get("quantity"), "brandName": p["brand"]["name"],
                          "total": price * int(it["quantity"])})
        return lines

    def api_promo(self, method, rest):
        self.owner()
        b = self.body()
        return self.promo(b.get("code"), self.order_lines(b.get("items")))

    def api_orders(self, method, rest):
        owner = self.owner()
        orders = self.store.orders.setdefault(owner, [])
        if method == "POST":
            b = self.body()
            if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", (b.get("customerEmail") or "").strip()):
                raise ApiError(400, "Укажите корректный email")
            delivery = b.get("delivery") or {}
            if not delivery.get("deliveryType"):
                raise ApiError(400, "Выберите способ доставки")
            lines = self.order_lines(b.get("items"))
            subtotal = sum(l["total"] for l in lines)
            promo = self.promo(b["couponCode"], lines) if b.get("couponCode") else None
            cost = 0 if promo and promo["freeShipping"] else delivery.get("cost", 0)
            total = subtotal - (promo["discount"] if promo else 0) + cost
            order = {"id": uuid.uuid4().hex[:12], "orderNumber": f"OR-{len(orders) + 1001}", "status": "PENDING",
                     "paymentStatus": "PENDING", "subtotal": subtotal, "deliveryCost": cost, "total": total,
                     "totalAmount": total, "customerEmail": b["customerEmail"].strip(), "createdAt": now(), "items": lines}
            orders.insert(0, order)
            self.store.carts[owner] = []
            return order
        if rest:
            order = next((o for o in orders if o["id"] == rest[0]), None)
            if not order:
                raise ApiError(404, "Заказ не найден")
            return order
        return page_of(orders, int(self.query.get("page", 1)), 20)

    # --- content ---
    def api_articles(self, method, rest):
        arts = self.store.articles
        if rest:
            art = next((a for a in arts if a["slug"] == rest[0]), None)
            if not art:
                raise ApiError(404, "Статья не найдена")
            return art
        q = self.query
        items = [a for a in arts if (not q.get("tag") or q["tag"] in a["tags"]) and
                 (not q.get("search") or q["search"].lower() in (a["title"] + a["content"]).lower())]
        items = sorted(items, key=lambda a: a["publishedAt"], reverse=True)
        data, pagination = page_of(items, int(q.get("page", 1)), int(q.get("limit", 24)))
        return [{k: v for k, v in a.items() if k != "content"} for a in data], pagination

    def api_user(self, method, rest):
        guid = self.query.get("guid") or ""
        if rest != ["install"] or not guid:
            raise ApiError(400, "Не передан guid")
        s = self.store
        print(f"INSTALL {guid}", flush=True)
        if guid not in s.installs:
            s.installs[guid] = {"id": len(s.installs) + 1, "guid": guid, "createdAt": now()}
        return ("raw", s.installs[guid])

    def api_newsletter(self, method, rest):
        email = (self.body().get("email") or "").strip().lower()
        if not re.fullmatch(r"[^@\s]+@[^@\s]+\.[^@\s]+", email):
            return ("raw", {"success": False, "error": "Некорректный email"})
        subs = self.store.__dict__.setdefault("subscribers", set())
        already = email in subs
        subs.add(email)
        return ("raw", {"success": True, "alreadySubscribed": already,
                        "message": "Вы уже подписаны" if already else "Вы подписались на рассылку"})

    # --- chat ---
    def api_chat(self, method, rest):
        s = self.store
        if rest == ["upload"]:
            sid = self.headers.get("X-Chat-Session-Id")
            if sid != "group-global":
                self.chat_session(sid)
            else:
                self.require_user()
            return {"url": self.save_upload()}
        if rest[:1] == ["group"]:
            return self.group(method, rest[1:])
        if rest == ["sessions"]:
            guid = self.body().get("guestGuid")
            user = self.user()
            owner = "u:" + user["id"] if user else "g:" + (guid or "")
            if not user and guid not in s.guests:
                raise ApiError(401, "Нет сессии")
            chat = next((c for c in s.chats.values() if c["owner"] == owner and c["token"] == self.headers.get("X-Chat-Token")), None)
            if chat is None:
                sid = uuid.uuid4().hex[:12]
                chat = s.chats[sid] = {"id": "cs-" + sid, "sessionId": sid, "token": uuid.uuid4().hex, "owner": owner,
                                       "messages": [], "typing": 0, "cleanupAt": None}
            return ("raw", {"success": True, "chatToken": chat["token"], "data": self.chat_public(chat)})
        if rest[:1] == ["sessions"] and len(rest) == 3:
            chat = self.chat_session(rest[1])
            if rest[2] == "messages" and method == "GET":
                return chat["messages"]
            if rest[2] == "messages":
                msg = self.message(self.body(), True, None)
                chat["messages"].append(msg)
                return msg
            if rest[2] == "cleanup":
                mode = self.body().get("when")
                days = {"now": 0, "2w": 14, "2m": 60}.get(mode)
                if days is None:
                    raise ApiError(400, "Неизвестный режим очистки")
                if mode == "now":
                    chat["messages"].clear()
                chat["cleanupAt"] = datetime.fromtimestamp(time.time() + days * 86400, timezone.utc).isoformat(timespec="seconds")
                return {"cleanupAt": chat["cleanupAt"]}
        if rest == ["typing"]:
            if method == "POST":
                b = self.body()
                chat = self.chat_session(b.get("sessionId"))
                chat["typing_" + b.get("role", "client")] = time.time()
                return {"ok": True}
            chat = self.chat_session(self.query.get("sessionId"))
            other = "admin" if self.query.get("role", "client") == "client" else "client"
            return {"typing": time.time() - chat.get("typing_" + other, 0) < 5}
        raise ApiError(404, "Не найдено")

    def chat_session(self, sid):
        chat = self.store.chats.get(sid or "")
        if not chat:
            raise ApiError(404, "Чат не найден")
        if self.headers.get("X-Chat-Token") != chat["token"]:
            raise ApiError(403, "Неверный токен чата")
        return chat

    @staticmethod
    def chat_public(chat):
        return {k: chat[k] for k in ("id", "sessionId", "messages")} | {"status": "OPEN"}

    def message(self, b, from_user, author):
        content = (b.get("content") or "").strip()
        if not content and not b.get("imageUrl"):
            raise ApiError(400, "Пустое сообщение")
        if len(content) > 2000:
            raise ApiError(400, "Сообщение слишком длинное")
        return {"id": uuid.uuid4().hex[:12], "content": content, "isFromUser": from_user,
                "attachmentUrl": b.get("imageUrl"), "createdAt": now(),
                "authorId": author and author["id"], "authorName": author and (author.get("nickname") or author.get("firstName") or "Покупатель")}

    def group(self, method, rest):
        s = self.store
        user = self.user()
        if not user:
            raise ApiError(403, "Общий чат доступен после входа в аккаунт")
        unread = [m for m in s.group if m["authorId"] != user["id"] and m["id"] not in s.group_read.setdefault(user["id"], set())]
        if not rest:
            return {"sessionId": "group-global", "dbSessionId": "group-global", "messages": s.group,
                    "unreadCount": len(unread), "pinnedPost": s.pinned}
        if rest == ["pinned"]:
            return s.pinned
        if rest == ["messages"] and method == "GET":
            return s.group
        if rest == ["messages"]:
            msg = self.message(self.body(), True, user)
            s.group.append(msg)
            s.group_typing.pop(user["id"], None)
            return msg
        if rest == ["typing"] and method == "GET":
            names = [s.users[uid].get("nickname") or s.users[uid].get("firstName") or "Покупатель"
                     for uid, t in s.group_typing.items() if uid != user["id"] and time.time() - t < 5]
            return {"typing": names}
        if rest == ["typing"]:
            s.group_typing[user["id"]] = time.time()
            return {"ok": True}
        if rest == ["read"]:
            s.group_read[user["id"]].update(m["id"] for m in unread)
            return {"marked": len(unread)}
        raise ApiError(404, "Не найдено")


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8443)
    ap.add_argument("--tls-dir", default=os.path.join(HERE, "..", "target", "stub-tls"))
    ap.add_argument("--data", default=os.path.join(HERE, "store_data.json"))
    ap.add_argument("--latest-version", default=None)
    ap.add_argument("--apk", default=os.path.join(HERE, "loading", "app.apk"), help="file served as the update APK")
    args = ap.parse_args()
    key, cert = make_tls(args.tls_dir)
    Handler.apk = args.apk
    with open(args.data, encoding="utf-8") as f:
        Handler.store = Store(json.load(f), args.latest_version)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    server.socket = ctx.wrap_socket(server.socket, server_side=True)
    print(f"READY {server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
